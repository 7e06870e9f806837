/*
 * A request carrying only a new title; the outer class groups it.
 */
package com.selteza.flick.data.model.apiobject

class ApiEditChannel {
    data class Request(val title: String)
}
