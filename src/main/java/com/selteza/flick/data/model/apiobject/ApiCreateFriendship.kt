/*
 * A request carrying one nullable contest id; the outer class groups it.
 */
package com.selteza.flick.data.model.apiobject

class ApiCreateFriendship {
    data class Request(val contestId: String?)
}
