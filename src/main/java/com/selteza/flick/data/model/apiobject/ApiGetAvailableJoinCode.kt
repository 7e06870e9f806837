/*
 * A response whose only field, joinCode, defaults to an empty string.
 */
package com.selteza.flick.data.model.apiobject

class ApiGetAvailableJoinCode {
    data class Response(val joinCode: String = "")
}
