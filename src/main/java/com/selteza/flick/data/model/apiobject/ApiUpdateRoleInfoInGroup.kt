/*
 * A request carrying a list of permission strings; the outer class groups it.
 */
package com.selteza.flick.data.model.apiobject

class ApiUpdateRoleInfoInGroup {
    data class Request(val permissions: List<String>)
}
