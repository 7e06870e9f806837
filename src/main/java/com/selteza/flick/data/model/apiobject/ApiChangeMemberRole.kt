/*
 * A request carrying a list of role strings; the outer class groups it.
 */
package com.selteza.flick.data.model.apiobject

class ApiChangeMemberRole {
    data class Request(val roles: List<String>)
}
