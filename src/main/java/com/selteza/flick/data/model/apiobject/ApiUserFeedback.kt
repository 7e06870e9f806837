/*
 * A request with required info and a nullable email and name.
 */
package com.selteza.flick.data.model.apiobject

class ApiUserFeedback {
    data class Request(val info: String, val email: String?, val name: String?)
}
