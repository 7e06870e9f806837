/*
 * Renders a list of chat conversations in a RecyclerView, one row per Conversation. The activity
 * pushes a full list plus the current user's id through updateConversations, which replaces the
 * stored copy and redraws every row. Each bind then uses that id to build the title, timestamp,
 * preview and avatar through ChatTitleFormatter and AvatarLoader. Taps on a row or on its
 * three-dots button are forwarded to the DMClickListener given at construction.
 */
package com.selteza.flick.features.home.dm

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.features.chat.ChatTitleFormatter
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import de.hdodenhof.circleimageview.CircleImageView

class ConversationAdapter(
    private val onClickListener: DMClickListener,
    private val textFormatter: ChatTitleFormatter
) : RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder>() {

    /**
     * The adapter keeps its own list. updateConversations copies entries into it, so adding to or
     * removing from the caller's list does not change the rows until the next update.
     */
    private val conversations = mutableListOf<Conversation>()
    /**
     * Only updateConversations sets this. Binding never happens before the first update, because
     * the item count stays 0 until then, so the lateinit is read only after it is assigned.
     */
    private lateinit var userId: String

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) {
        val conversation: Conversation = conversations[position]
        holder.bind(conversation, onClickListener, textFormatter, userId)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_conversation, parent, false)
        return ConversationViewHolder(view)
    }

    fun updateConversations(conversations: List<Conversation>, userId: String) {
        this.conversations.clear()
        this.conversations.addAll(conversations)
        this.userId = userId
        // Since the whole list is replaced, this triggers a full redraw instead of per-item
        // notifications, and every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return conversations.size
    }

    class ConversationViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            conversation: Conversation,
            onClickListener: DMClickListener,
            textFormatter: ChatTitleFormatter,
            userId: String
        ) {
            itemView.findViewById<TextView>(ViewIds.conversation_title).text = textFormatter.buildChatTitles(conversation, userId).title
            itemView.findViewById<TextView>(ViewIds.timestamp).text = textFormatter.getLastMessageTimeLabel(conversation, itemView.context)
            itemView.findViewById<TextView>(ViewIds.last_message).text = textFormatter.getLastMessagePreview(conversation)

            // A conversation with no latest message body shows the tap-to-chat hint icon, and any
            // message hides it. Both branches are needed because a recycled row keeps the
            // visibility left by the row it showed before.
            if (conversation.mostRecentMessageBody == null) {
                itemView.findViewById<ImageView>(ViewIds.tapToChatIcon).setVisible()
            } else {
                itemView.findViewById<ImageView>(ViewIds.tapToChatIcon).setGone()
            }

            // The avatar shows the first participant other than the current user
            val user: ConversationUser? = conversation.participants.values.firstOrNull { it.id != userId }
            AvatarLoader.bindAvatar(user, itemView.findViewById<CircleImageView>(ViewIds.conversationIcon), userId)
            setUnreadStyle(conversation.isUnread)

            // Both listeners are set again on each bind, so a recycled row reports the
            // conversation it currently shows and not the one it was first bound to.
            itemView.setOnClickListener { onClickListener.onClickConversation(conversation) }

            itemView.findViewById<ImageView>(ViewIds.btn3dots)
                .setOnClickListener { onClickListener.onClickConversationExtras(conversation) }
        }

        private fun setUnreadStyle(unread: Boolean) {
            when {
                // Unread rows colour the preview with the stronger text colour and read rows with
                // the grey. Both cases are set so a recycled row never keeps the previous colour.
                unread -> itemView.findViewById<TextView>(ViewIds.last_message).setTextColor(itemView.context.getColorCompat(R.color.flick_text_two))
                !unread -> itemView.findViewById<TextView>(ViewIds.last_message).setTextColor(itemView.context.getColorCompat(R.color.flick_grey_two))
            }
        }
    }
}
