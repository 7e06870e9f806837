/*
 * Keeps at most one timestamp row in the shared chatState.items, tied to the message bound most
 * recently. On each bind, onMessageBound checks the current timestamp against the new position,
 * removes that timestamp, and may insert a fresh one at the holder's adapter position. Each change
 * to the list is reported to the list view. currentTimestamp remembers the inserted row so the
 * next bind can find and remove it.
 */
package com.selteza.flick.features.chat.injection

import com.selteza.flick.data.model.entities.chat.FlickTimestamp
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.features.base.ChatViewHolder
import com.selteza.flick.features.chat.ChatState
import com.selteza.flick.features.chat.viewholders.MessageViewHolder

class MessageTimestampPresenter(
  private val chatState: ChatState
) : ChatViewHolder() {

  private var currentTimestamp: FlickTimestamp? = null

  /**
   * True when position is directly below the timestamp row. A null timestamp, or one no longer in
   * the list, gives -1 + 1 = 0, so position 0 matches. A timestamp at index 4 matches position 5.
   */
  private fun isFirstAfterTimestamp(position: Int, timestamp: FlickTimestamp?) = position ==  (timestamp?.let { chatState.items.indexOf(it) } ?: -1) + 1

  private fun hasTimestamp(timestamp: FlickTimestamp?) = timestamp != null

  /**
   * The first row, and a row no longer in the list (-1), have no row above them to check.
   */
  private fun needsTimestamp(position: Int, timestamp: FlickTimestamp?): Boolean =
      if (position <= 0 || isFirstAfterTimestamp(position, timestamp)) false else chatState.items.get(position - 1) !is FlickTimestamp

  /**
   * The new row takes the message's creation time. Adding it at position shifts every later row
   * down by one, so exactly one insertion is reported.
   */
  private fun insertTimestamp(message: Message, position: Int) {
    val newTimestamp = FlickTimestamp(message.createdDateLong)
    chatState.items.add(position, newTimestamp)
    currentTimestamp = newTimestamp
    @Suppress("SENSELESS_COMPARISON")
    chatMessageListMvpView?.notifyMessagesAdded(position, 1)
  }

  private fun removeTimestamp() {
    val timestamp = currentTimestamp
    // The index is read before removal because notifyMessageRemoved needs the row's old position.
    val index: Int = timestamp?.let { chatState.items.indexOf(it) } ?: -1
    // An index of -1 leaves the list untouched. currentTimestamp is cleared either way.
    if (chatMessageListMvpView != null && index >= 0) {
      chatState.items.remove(currentTimestamp!!)
      @Suppress("SENSELESS_COMPARISON")
      chatMessageListMvpView?.notifyMessageRemoved(index)
    }
    currentTimestamp = null
  }

  /**
   * Both checks use the old currentTimestamp before it is removed. With the timestamp at index 3,
   * position 4 needs nothing: the old row is removed and none is added. At position 7, where row 6
   * is a message, the old row is removed and a new one is added. The insert index is the holder's
   * adapterPosition, read after that removal.
   */
  fun onMessageBound(position: Int, message: Message, messageHolder: MessageViewHolder) {
    val isTimestampHidden = !hasTimestamp(currentTimestamp)
    val needsTimestamp = needsTimestamp(position, currentTimestamp)
    if (!isTimestampHidden) removeTimestamp()
    if (needsTimestamp) insertTimestamp(message, messageHolder.adapterPosition)
  }

}
