/*
 * A response whose only field, linkId, defaults to an empty string.
 */
package com.selteza.flick.data.model.apiobject

class ApiCreateInvite {
    data class Response(val linkId: String = "")
}
