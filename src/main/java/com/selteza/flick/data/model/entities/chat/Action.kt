package com.selteza.flick.data.model.entities.chat

import java.io.Serializable

/**
 * What tapping a message component or button does: type is view_image, view_video, view_file,
 * view_link or open_conversation.
 */
data class Action(
    var type: String? = null,
    var url: String? = null,
    var filename: String? = null,
    var conversationId: String? = null,
    var messageText: String? = null
) : Serializable
