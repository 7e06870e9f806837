/*
 * A request carrying one group id; the outer class only groups it.
 */
package com.selteza.flick.data.model.apiobject

class ApiFlagMemberAsTroll {
    data class Request(val groupId: String)
}
