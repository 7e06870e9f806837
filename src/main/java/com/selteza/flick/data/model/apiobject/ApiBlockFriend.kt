/*
 * Holds one friend id in a request; the outer class only groups it.
 */
package com.selteza.flick.data.model.apiobject

class ApiBlockFriend {
    data class Request(val friendId: String)
}
