/*
 * A request carrying one cancel flag; the outer class only groups it.
 */
package com.selteza.flick.data.model.apiobject

class ApiCancelGroupSubscription {
    data class Request(val cancel: Boolean)
}
