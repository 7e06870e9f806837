package com.selteza.flick.data.model.entities.chat

import android.os.Parcelable
import com.google.firebase.Timestamp

/**
 * A chat: a direct chat, a group channel, a global channel or a match channel.
 */
interface Conversation : Parcelable {
    var id: String
    var name: String?
    var type: String?
    var participants: MutableMap<String, ConversationUser>
    var mostRecentMessage: Message?
    var createdDate: Timestamp?
    var isUnread: Boolean

    val mostRecentMessageBody: String?
        get() = mostRecentMessage?.messageBody

    /** Creation time of the most recent message in milliseconds, 0 without one. */
    val mostRecentMessageTimestamp: Long
        get() = mostRecentMessage?.createdDateLong ?: 0L

    val mostRecentSenderId: String?
        get() = mostRecentMessage?.senderId

    /**
     * True when the most recent message came after the user last opened the conversation, or,
     * never having opened it, after the user joined. Without a message nothing is unread.
     */
    fun checkConversationUnread(lastOnline: Timestamp?, joinedDate: Timestamp? = null): Boolean {
        val messageTime = mostRecentMessageTimestamp
        if (mostRecentMessage == null || messageTime <= 0L) return false
        val seenUntil = lastOnline ?: joinedDate ?: return true
        return messageTime > seenUntil.toDate().time
    }
}
