/*
 * A request carrying one user id; the outer class only groups it.
 */
package com.selteza.flick.data.model.apiobject

class ApiBlockMemberFromGroup {
    data class Request(val userId: String)
}
