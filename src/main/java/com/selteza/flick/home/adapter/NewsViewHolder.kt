/*
 * Binds a news conversation into a recycled list row: channel name, unread styling, message
 * preview, sender avatar, last-sent date and a thumbnail, plus click and long-click handlers that
 * pass the conversation back as a generic home item. Avatar URLs come from a sender-id map that an
 * accessor supplies on each bind. Glide loads the thumbnail either at once or after the row's next
 * layout.
 */
package com.selteza.flick.home.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.NewsThumbnail
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.getString
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import de.hdodenhof.circleimageview.CircleImageView

class NewsViewHolder(
    parent: ViewGroup,
    private val onClickItem: (GenericHomeDataItem) -> Unit,
    private val onLongClickItem: (GenericHomeDataItem) -> Unit,
    private val avatarURLAccessor: () -> Map<String, String>
): RecyclerView.ViewHolder(parent.inflate(R.layout.item_news)) {

    /**
     * The conversation must also be a GenericHomeDataItem and a NewsThumbnail, because it is cast
     * to both below. Every view is looked up by id on each bind rather than cached.
     */
    fun bindConversation(
        newsConversation: Conversation,
        mostRecentDate: String?,
    ) {

        itemView.findViewById<TextView>(ViewIds.channelName).text = newsConversation.name

        // Unread rows show the dot and use the primary text colour for the preview, while read
        // rows hide the dot and grey the preview, so both branches reset what a previous binding
        // left.
        if (newsConversation.isUnread) {
            itemView.findViewById<ImageView>(ViewIds.ivNotificationDot).setVisible()
            itemView.findViewById<TextView>(ViewIds.mostRecentMessageTextView).setTextColor(
                itemView.context.getColorCompat(R.color.flick_text_one)
            )
        } else {
            itemView.findViewById<ImageView>(ViewIds.ivNotificationDot).setGone()
            itemView.findViewById<TextView>(ViewIds.mostRecentMessageTextView).setTextColor(
                itemView.context.getColorCompat(R.color.flick_grey_two)
            )
        }

        // Without a most recent message, the preview falls back to the tap-to-chat prompt.
        itemView.findViewById<TextView>(ViewIds.mostRecentMessageTextView).text =
            newsConversation.mostRecentMessage?.messageBody ?: itemView.getString(R.string.tap_to_chat)

        if (newsConversation.mostRecentSenderId != null) {
            itemView.findViewById<CircleImageView>(ViewIds.channelAvatarView).setVisible()
            itemView.findViewById<CircleImageView>(ViewIds.channelAvatarView).let { view ->
                val avatarUrlMap = avatarURLAccessor()
                AvatarLoader.loadThumbnailAvatar(
                    view,
                    itemView.context,
                    avatarUrlMap[newsConversation.mostRecentSenderId ?: ""]
                )
            }
        } else {
            itemView.findViewById<CircleImageView>(ViewIds.channelAvatarView).setGone()
        }



        // A null date leaves the date view as the previous binding left it, an empty string hides
        // it, and only a non-empty date is shown.
        if (mostRecentDate != null) {
            if (mostRecentDate.isEmpty()) {
                itemView.findViewById<TextView>(ViewIds.tvLastMessageSent).setGone()
            } else {
                itemView.findViewById<TextView>(ViewIds.tvLastMessageSent).text = mostRecentDate
                itemView.findViewById<TextView>(ViewIds.tvLastMessageSent).setVisible()
            }
        }

        // The listeners are replaced on each bind, so a tap reports the conversation bound last.
        // The long-click handler returns true to consume the gesture.
        itemView.findViewById<ConstraintLayout>(ViewIds.newsItemContainer).setOnClickListener {
            onClickItem(newsConversation as GenericHomeDataItem)
        }
        itemView.findViewById<ConstraintLayout>(ViewIds.newsItemContainer).setOnLongClickListener {
            onLongClickItem(newsConversation as GenericHomeDataItem)
            true
        }

        // Load the thumbnail right away if the container is laid out, otherwise after its next layout
        itemView.findViewById<ConstraintLayout>(ViewIds.newsItemContainer).let { view ->
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                // Glide shows the placeholder until the thumbnail URL loads into the row image.
                val thumbnailURL = (newsConversation as NewsThumbnail).thumbnailURL
                Glide.with(itemView.context)
                    .load(thumbnailURL)
                    .placeholder(itemView.context.getDrawableCompat(2131231181))
                    .into(itemView.findViewById<ImageView>(ViewIds.newsItemImage))
            } else {
                view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself on its first call, so the thumbnail is
                        // requested once for this bind rather than on every later layout change.
                        view.removeOnLayoutChangeListener(this)
                        val thumbnailURL = (newsConversation as NewsThumbnail).thumbnailURL
                        Glide.with(itemView.context)
                            .load(thumbnailURL)
                            .placeholder(itemView.context.getDrawableCompat(2131231181))
                            .into(itemView.findViewById<ImageView>(ViewIds.newsItemImage))
                    }
                })
            }
        }
    }
}
