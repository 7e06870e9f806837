/*
 * Request carries a new group's name, join code, texts and approval flag; Response defaults id to
 * empty.
 */
package com.selteza.flick.data.model.apiobject

class ApiCreateGroup {
    data class Request(
        val name: String,
        val joinCode: String,
        val description: String,
        val welcomeMessage: String,
        val requiresApproval: Boolean
    )

    /** id is the new group's id. */
    data class Response(val id: String = "")
}
