/*
 * Turns an ordered list of chat messages into the rows a chat list shows, in two passes that must
 * run in this order. buildItemList inserts a FlickTimestamp row before the first message and
 * before any message that arrives more than 30 minutes after the previous one. applyDisplayFlags
 * then walks the finished rows and clears the name and avatar flags on messages inside a
 * same-sender run. Both passes use the lastItem field as a one-step look-back and reset it to null
 * first, so each call starts fresh. Messages are changed in place, and these passes only ever
 * clear flags, never set them back to true.
 */
package com.selteza.flick.features.chat

import com.selteza.flick.data.model.entities.chat.ChatViewItem
import com.selteza.flick.data.model.entities.chat.FlickTimestamp
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.util.StringUtils
import kotlin.math.abs

class ChatMessageListBuilder {

    /**
     * Previous row seen by the running pass; null means the current row is the first one.
     */
    private var lastItem: Any? = null

    fun buildViewItems(inputMessages: List<Message>): List<ChatViewItem> {
        val mList = mutableListOf<ChatViewItem>()
        buildItemList(inputMessages, mList)
        applyDisplayFlags(mList)
        return mList
    }

    private fun applyDisplayFlags(list: MutableList<ChatViewItem>) {
        lastItem = null

        for (i in list.indices) {
            val currentItem = list[i]
            //Set name display flag
            if (isMessage(currentItem) && !isFirstInGroup(currentItem as Message)) {
                currentItem.isShowName = false
            }
            // Set avatar display flag
            if (isMessage(currentItem) && isContinuation(currentItem as Message)) {
                val msgBelow = list[i - 1] as Message
                msgBelow.isShowAvatar = false
            }
            lastItem = currentItem
        }
    }

    private fun buildItemList(
            messages: List<Message>,
            mutableList: MutableList<ChatViewItem>) {
        lastItem = null

        for (item in messages) {
            if (needsTimestamp(item)) {
                val timestamp = FlickTimestamp(item.createdDateLong)
                mutableList.add(timestamp)
            }
            mutableList.add(item)
            lastItem = item
        }
    }

    /**
     * In the first pass lastItem is always the previous Message, so the gap is measured between
     * consecutive messages.
     */
    private fun needsTimestamp(currentMessage: Message): Boolean {
        if (hasNoPreviousItem())
            return true

        return when {
            isLastItemTimestamp() -> false
            else -> {
                // Integer division gives whole minutes. A gap of 30 min 59 s (1,859,000 ms) gives
                // 30 and adds no timestamp, while a 31 min gap gives 31 and adds one.
                val distanceInMinutes = abs(currentMessage.createdDateLong - (lastItem as Message).createdDateLong) / 60000
                distanceInMinutes > 30
            }
        }
    }

    private fun hasNoPreviousItem(): Boolean =
            lastItem == null

    private fun isMessage(item: ChatViewItem): Boolean {
        return item is Message
    }

    private fun isContinuation(message: Message): Boolean {
        return when {
            hasNoPreviousItem() -> false
            lastItem !is Message -> false
            !isSameSender(message) -> false
            message.isInfoMessage -> false
            !isSamePrivateRecipient(message) -> false
            else -> true
        }
    }

    private fun isFirstInGroup(message: Message): Boolean {
        return when {
            hasNoPreviousItem() -> true
            isLastItemTimestamp() -> true
            !isSameSender(message) -> true
            !isSamePrivateRecipient(message) -> true
            else -> false
        }
    }

    private fun isLastItemTimestamp(): Boolean =
            lastItem!!.javaClass == FlickTimestamp::class.java


    private fun isSameSender(message: Message): Boolean {
        val lastMessage = lastItem as? Message
        return lastMessage?.senderId == message.senderId
    }

    private fun isSamePrivateRecipient(message: Message): Boolean {
        return StringUtils.areEquivalent((lastItem as Message).privateForId,
                message.privateForId)
    }

}
