/*
 * A request carrying one cheermote id; the outer class only groups it.
 */
package com.selteza.flick.data.model.apiobject

class ApiSendCheer {
    data class Request(val cheermoteId: String)
}
