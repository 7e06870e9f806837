package com.selteza.flick.data.model.apiobject

class ApiCloudinaryCredentials {
    /** groupId is set for group channels and matchId for match channels. */
    data class Request(
        val conversationId: String,
        val messageKey: String,
        val groupId: String?,
        val conversationType: String?,
        val matchId: String?
    )

    /** A signed upload: where and under which public id the file goes. */
    data class Response(
        val cloudName: String = "",
        val apiKey: String = "",
        val timestamp: Long = 0,
        val signature: String = "",
        val publicId: String = ""
    )
}
