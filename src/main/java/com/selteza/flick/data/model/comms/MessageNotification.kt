package com.selteza.flick.data.model.comms

/**
 * A new message in a conversation; conversationType is its notification type.
 */
class MessageNotification(
    val conversationId: String,
    val conversationTitle: String?,
    val messageBody: String?,
    val conversationType: String,
    deeplinkScreen: String
) : FlickNotification(conversationType, deeplinkScreen)
