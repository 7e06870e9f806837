package com.selteza.flick.data.model.entities.chat

/**
 * The "new messages" row above the oldest unread message.
 */
data class UnreadDivider(
    val numOfUnreadMessages: Int,
    val oldestUnreadMessage: Message?,
    val dividerMarginType: DividerMarginType
) : ChatViewItem {
    override val chatViewType: ChatViewItem.ChatViewType
        get() = ChatViewItem.ChatViewType.DIVIDER

    enum class DividerMarginType {
        SMALL_MARGIN,
        LARGE_MARGIN
    }
}
