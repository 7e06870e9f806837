package com.selteza.flick.data.model.entities.chat

/**
 * A time row in the chat list; time is in milliseconds.
 */
data class FlickTimestamp(val time: Long) : ChatViewItem {
    override val chatViewType: ChatViewItem.ChatViewType
        get() = ChatViewItem.ChatViewType.TIMESTAMP
}
