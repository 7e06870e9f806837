package com.selteza.flick.features.chat

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import com.selteza.flick.R
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.chat.ChatViewItem
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.UnreadDivider
import com.selteza.flick.features.base.MvpView
import com.selteza.flick.features.chat.viewholders.ComplexMessageViewHolder
import com.selteza.flick.features.chat.viewholders.MessageViewHolder
import com.selteza.flick.features.chat.viewholders.TopMarginViewHolder
import com.selteza.flick.util.UiUtils
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getString
import com.selteza.flick.util.zeroIfFlagged

class MessageViewBinder {

    fun bindReactions(holder: MessageViewHolder,
                      message: Message,
                      selectedCallback: (Message) -> Unit) {
        // The elvis applies before &&, so a null reaction map counts as no reactions. Reactions
        // show only when their counts add up to more than zero and the message is not deleted.
        val hasReactions = message.reactions?.values?.sum()?.let { it > 0 } ?: false && !message.isDeleted
        holder.reactionsDisplayView?.visibility = zeroIfFlagged(hasReactions, View.GONE)
        if (hasReactions) holder.reactionsDisplayView?.bind(message, hasReactions, selectedCallback)
        // The add-reaction listener is set whether or not any reactions exist.
        holder.addReactionView?.setOnClickListener { selectedCallback.invoke(message) }
    }

    fun bindUnreadDivider(unreadDivider: UnreadDivider,
                          messageMetadataTextFormatter: TimestampFormatter,
                          mvpView: MvpView,
                          viewHolder: TopMarginViewHolder) {
        val unreadMessageCountText = messageMetadataTextFormatter.getNewMessagesText(mvpView, unreadDivider.numOfUnreadMessages)
        viewHolder.mainTextView.text = unreadMessageCountText

        when {
            unreadDivider.dividerMarginType === UnreadDivider.DividerMarginType.SMALL_MARGIN -> viewHolder.smallTopMargin.visibility = View.VISIBLE
            unreadDivider.dividerMarginType === UnreadDivider.DividerMarginType.LARGE_MARGIN -> viewHolder.largeTopMargin.visibility = View.VISIBLE
        }
    }

    /**
     * Bubbles may take 85% of the screen width minus the avatar, e.g. 918 px on a 1080 px screen,
     * less the avatar size.
     */
    fun getMaxMessageWidth(context: Context): Int {
        val avatarWidth = context.resources.getDimension(R.dimen.chat_avatar_size).toInt()
        val IncomingMessagesAreToTheLeftSoLetsDoTheMath: Int = UiUtils.percentOfScreenWidth(85)

        return IncomingMessagesAreToTheLeftSoLetsDoTheMath - avatarWidth
    }

    fun setBubbleBackground(message: Message, view: View, context: Context) {
        // sender type 10 is the own user, 11 another participant
        val drawable = when {
            // The else branch covers unselected type-11 messages and any other sender type.
            message.senderType == 10 && message.isSelected ->
                R.drawable.own_message_selected_background
            message.senderType == 10 && !message.isSelected ->
                R.drawable.own_message_background
            message.senderType == 11 && message.isSelected ->
                R.drawable.other_message_selected_background
            else -> R.drawable.other_message_background
        }
        view.background = context.getDrawable(drawable)
    }

    fun bindSenderName(holder: MessageViewHolder, message: Message, member: Member?) {
        if (message.isShowName && message.senderType == 11) {
            val view = holder.itemView
            val hostLabel = view.getString(R.string.dot_host)
            val senderName = message.senderName + " " + hostLabel
            val senderNameSpannable = SpannableString(senderName)
            val color = view.context.getColorCompat(R.color.yellow)
            // The sender text is name + space + label, and the span covers the label without its
            // first character. E.g. "Ann" with a 6-char label gives 10 chars, coloured from 5 to
            // 10.
            senderNameSpannable.setSpan(ForegroundColorSpan(color),
                    senderNameSpannable.length - hostLabel.length + 1,
                    senderNameSpannable.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Only admins get the coloured label; everyone else shows the plain sender name.
            when {
                (member != null) && member.roles.contains(RoleType.ADMIN.roleId) ->
                    holder.nameTextView?.text = senderNameSpannable
                else ->
                    holder.nameTextView?.text = message.senderName
            }

            holder.nameTextView?.visibility = View.VISIBLE

        } else {
            holder.nameTextView?.visibility = View.GONE
        }
    }

    fun bindSendingState(messageViewHolder: MessageViewHolder, message: Message) {
        // Only own messages not yet marked sent count as sending.
        val isSending = message.isSent == false && message.senderType == 10

        messageViewHolder.sendingState?.visibility = zeroIfFlagged(message.isShowSentStatus)
        messageViewHolder.sendingState?.text = messageViewHolder.mainTextView
                .getString(if (isSending) R.string.sending else R.string.sent)
        messageViewHolder.sendingState?.setCompoundDrawablesWithIntrinsicBounds(
                if (isSending) R.drawable.ic_alarm_green else R.drawable.ic_check_circle, 0, 0, 0)

        if (messageViewHolder.itemViewType == ChatViewItem.ChatViewType.OWN_COMPLEX_MESSAGE.value) {
            // The cast relies on this view type always being created as a
            // ComplexMessageViewHolder.
            val complexMessageViewHolder = messageViewHolder as ComplexMessageViewHolder
            complexMessageViewHolder.complexMessageBubble.alpha = if (isSending) 0.5f else 1f
        }
    }

    companion object {

        fun scaleWidth(width: Int): Int {
            // Rescales a width measured at 85% to 70%, e.g. 850 gives 700.
            return Math.round(width / 85f * 70)
        }

    }

}
