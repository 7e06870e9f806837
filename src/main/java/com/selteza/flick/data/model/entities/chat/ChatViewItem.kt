package com.selteza.flick.data.model.entities.chat

/**
 * An item of the chat list; its type picks the row layout.
 */
interface ChatViewItem {
    val chatViewType: ChatViewType

    enum class ChatViewType(val value: Int) {
        TIMESTAMP(0),
        DIVIDER(1),
        SYSTEM(2),
        OWN_COMPLEX_MESSAGE(3),
        OTHER_COMPLEX_MESSAGE(4),
        OWN_REPLY_MESSAGE(5),
        OTHER_REPLY_MESSAGE(6),
        OWN_CHEER(7),
        OTHER_CHEER(8),
        OWN_REGULAR_MESSAGE(9),
        OTHER_REGULAR_MESSAGE(10)
    }
}
