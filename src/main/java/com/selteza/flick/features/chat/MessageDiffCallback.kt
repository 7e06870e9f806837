/*
 * Tells DiffUtil how old and new chat rows of mixed types (messages, unread dividers, timestamps)
 * relate. Rows of different classes never match.
 */
package com.selteza.flick.features.chat

import androidx.recyclerview.widget.DiffUtil
import com.selteza.flick.data.model.entities.chat.FlickTimestamp
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.UnreadDivider

class MessageDiffCallback(private val oldList: List<Any>,
                          private val newList: List<Any>,
                          private val messageUIUpdateDetector: MessageChangeDetector,
                          private val ownUserId: String)
    : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        return oldItem::class == newItem::class && when {
            // A message whose visible content changed is reported as a different item, so DiffUtil
            // removes and re-inserts it instead of keeping the same row. MessageChangeDetector
            // decides what counts as visible.
            oldItem is Message && newItem is Message -> {
                val isUIUpdateNeeded = messageUIUpdateDetector
                        .isUIUpdateNeeded(newItem, oldItem, ownUserId)
                !isUIUpdateNeeded
            }
            // A divider whose unread count changes, say from 3 to 4, is treated as a new row.
            oldItem is UnreadDivider && newItem is UnreadDivider ->
                oldItem.numOfUnreadMessages == newItem.numOfUnreadMessages
            oldItem is FlickTimestamp && newItem is FlickTimestamp ->
                oldItem.time == newItem.time
            else -> false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        // DiffUtil only calls this for pairs that areItemsTheSame accepted. For messages that
        // already means no visible change, so matching ids is enough.
        return oldItem::class == newItem::class && when {
            oldItem is FlickTimestamp && newItem is FlickTimestamp ->
                oldItem.time == newItem.time
            oldItem is UnreadDivider && newItem is UnreadDivider ->
                oldItem.oldestUnreadMessage == newItem.oldestUnreadMessage
            oldItem is Message && newItem is Message -> oldItem.id == newItem.id
            else -> false
        }
    }

}
