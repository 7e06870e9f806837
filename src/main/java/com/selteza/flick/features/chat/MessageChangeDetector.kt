/*
 * Decides whether an updated copy of a chat message looks different on screen from the copy
 * already shown. It compares text, sub text, reactions, reply, display flags and components. It
 * also checks two transitions that depend on the viewer's own user id: a private message becoming
 * public, and the user's own pending message becoming sent. The first check that differs returns
 * true.
 */
package com.selteza.flick.features.chat

import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.util.StringUtils

class MessageChangeDetector {

    fun isUIUpdateNeeded(message: Message,
                         originalMessage: Message,
                         ownUserId: String): Boolean {
        return when {
            !StringUtils.areEquivalent(message.messageBody, originalMessage.messageBody) -> true
            !StringUtils.areEquivalent(message.subMessageBody, originalMessage.subMessageBody) -> true
            message.reactions != originalMessage.reactions -> true
            message.repliedMessage != originalMessage.repliedMessage -> true
            message.isShowAvatar != originalMessage.isShowAvatar -> true
            message.isShowName != originalMessage.isShowName -> true
            hasComponentsChanged(message, originalMessage) -> true
            isPrivateForChanged(message, originalMessage, ownUserId) -> true
            hasBecomeSent(originalMessage, message, ownUserId) -> true
            else -> false
        }
    }

    private fun isPrivateForChanged(newMessage: Message,
                                    oldMessage: Message,
                                    ownUserId: String): Boolean {
        return when {
            // True only when the old message was private to someone other than ownUserId and the
            // new one has no private recipient. Every other privacy change is ignored.
            !StringUtils.isEmpty(oldMessage.privateForId) &&
                    oldMessage.privateForId != ownUserId -> // isPrivateForOtherUser
                StringUtils.isEmpty(newMessage.privateForId) // isPublicMessage
            else -> false
        }
    }

    private fun hasComponentsChanged(newMessage: Message, oldMessage: Message): Boolean {
        return when {
            // Two null maps count as unchanged and exactly one null map as changed; otherwise map
            // equality decides.
            newMessage.components == null && oldMessage.components == null -> false
            newMessage.components == null || oldMessage.components == null -> true
            else -> newMessage.components != oldMessage.components
        }
    }

    fun hasBecomeSent(originalMessage: Message,
                      message: Message,
                      userId: String): Boolean {
        // Only an explicit false counts as unsent before, while a null isSent afterwards counts as
        // sent. The message must also be the own user's.
        return originalMessage.isSent == false &&
                (message.isSent ?: true) &&
                message.senderId == userId
    }

}
