/*
 * Renders one channel row of a RecyclerView from a Channel and an optional last-sent label, and
 * forwards taps and long presses on the row background to the callbacks given at construction.
 * bind rewrites every view it touches on each call, setting both the shown and the hidden state,
 * because the holder and its views are reused for other channels. The avatar map is fetched
 * through avatarURLAccessor at bind time rather than stored in the holder.
 */
package com.selteza.flick.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getString
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import com.selteza.flick.datetime.show
import de.hdodenhof.circleimageview.CircleImageView

class ChannelViewHolder(
    parent: ViewGroup,
    private val onClickItem: (item: GenericHomeDataItem) -> Unit,
    private val onLongClickItem: (item: GenericHomeDataItem) -> Unit,
    private val avatarURLAccessor: () -> Map<String, String>
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_channel)) {
    /**
     * Runs top to bottom with no early exit. The bell icon is first set from isMuted, and then
     * passed to show when lastMessageSent is non-null, so that later step acts on it last.
     */
    fun bind(
        chat: Channel,
        lastMessageSent: String?
    ): Unit = with(itemView) {
        findViewById<TextView>(ViewIds.channelName).text = chat.name

        // Matches the exact strings "LiveChannel" and "AnnouncementChannel", and any other value
        // falls to the plain border. Each branch sets both banners so a recycled row never keeps
        // the other type's banner: for "LiveChannel" the live banner shows and the announcements
        // banner is gone.
        when(chat.type) {
            "LiveChannel" -> {
                itemView.findViewById<TextView>(ViewIds.liveChatBanner).setVisible()
                itemView.findViewById<TextView>(ViewIds.announcementsBanner).setGone()
                itemView.findViewById<ImageView>(ViewIds.channelBackground)
                    .setBackgroundResource(R.drawable.live_channel_border_background)
            }

            "AnnouncementChannel" -> {
                itemView.findViewById<TextView>(ViewIds.announcementsBanner).setVisible()
                itemView.findViewById<TextView>(ViewIds.liveChatBanner).setGone()
                itemView.findViewById<ImageView>(ViewIds.channelBackground)
                    .setBackgroundResource(R.drawable.announcement_channel_border_background)
            }

            else -> {
                itemView.findViewById<TextView>(ViewIds.announcementsBanner).setGone()
                itemView.findViewById<TextView>(ViewIds.liveChatBanner).setGone()
                itemView.findViewById<ImageView>(ViewIds.channelBackground)
                    ?.setBackgroundResource(R.drawable.channel_border_background)
            }
        }

        // Both branches set the dot and the text colour, so a row that was unread keeps no
        // highlight once it is rebound as read.
        if (chat.isUnread) {
            itemView.findViewById<ImageView>(ViewIds.ivNotificationDot).setVisible()
            itemView.findViewById<TextView>(ViewIds.mostRecentMessageTextView)
                .setTextColor(itemView.context.getColorCompat(R.color.flick_text_one))
        } else {
            itemView.findViewById<ImageView>(ViewIds.ivNotificationDot).setGone()
            itemView.findViewById<TextView>(ViewIds.mostRecentMessageTextView)
                .setTextColor(itemView.context.getColorCompat(R.color.flick_grey_two))
        }

        if (chat.isMuted) {
            itemView.findViewById<ImageView>(ViewIds.chatBellIcon).setGone()
        } else {
            itemView.findViewById<ImageView>(ViewIds.chatBellIcon).setVisible()
        }
        // When mostRecentMessage is null the chain yields null and the tap_to_chat prompt is shown
        // instead.
        val messageBody = chat.mostRecentMessage?.messageBody ?: itemView.getString(R.string.tap_to_chat)

        itemView.findViewById<TextView>(ViewIds.mostRecentMessageTextView).text = messageBody


        // avatarURLAccessor is called here on every bind, so the current map is used; a sender id
        // with no entry in the map passes null to AvatarLoader.
        if (chat.mostRecentSenderId != null) {
            itemView.findViewById<CircleImageView>(ViewIds.channelAvatarView).setVisible()
            AvatarLoader.loadThumbnailAvatar(
                itemView.findViewById<CircleImageView>(ViewIds.channelAvatarView),
                itemView.context,
                avatarURLAccessor()[chat.mostRecentSenderId ?: ""]
            )
        } else {
            itemView.findViewById<CircleImageView>(ViewIds.channelAvatarView).setGone()
        }

        // A null lastMessageSent skips this block and leaves the label and bell as set above. An
        // empty string hides the label and calls show(true) on the bell, and any other text fills
        // the label and calls show(false).
        lastMessageSent?.let {
            if (it.isEmpty()) {
                itemView.findViewById<TextView>(ViewIds.tvLastMessageSent).setGone()
                itemView.findViewById<ImageView>(ViewIds.chatBellIcon).show(true)
            }
            else {
                itemView.findViewById<TextView>(ViewIds.tvLastMessageSent).text = it
                itemView.findViewById<TextView>(ViewIds.tvLastMessageSent).setVisible()
                itemView.findViewById<ImageView>(ViewIds.chatBellIcon).show(false)
            }
        }

        // Listeners are set again on each bind so they capture the channel now bound, not one from
        // an earlier use of this holder.
        itemView.findViewById<ImageView>(ViewIds.channelBackground)?.setOnClickListener {
            onClickItem(chat)
        }

        itemView.findViewById<ImageView>(ViewIds.channelBackground)?.setOnLongClickListener {
            onLongClickItem(chat)
            // Returning true consumes the long press, so no normal click follows it.
            true
        }

    }
}
