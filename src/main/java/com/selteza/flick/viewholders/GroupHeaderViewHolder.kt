/*
 * Binds the header of a group screen: the group icon loaded with Glide, a strip of member avatars,
 * the name, a formatted member count and an invite button. Taps on the avatar strip and on the
 * member count both report HeaderAction.AVATARS with the bound group, and the invite button
 * reports HeaderAction.INVITE.
 */
package com.selteza.flick.viewholders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.features.common.views.HorizontalMembersAvatarsView
import com.selteza.flick.datetime.formatCount
import com.selteza.flick.util.inflate
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import de.hdodenhof.circleimageview.CircleImageView

class GroupHeaderViewHolder(
    parent: ViewGroup,
    private val onButtonClick: (HeaderAction, Group) -> Unit
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_group_header)) {

    fun bind(group: Group, showInviteFriendsButton: Boolean) {
        // The icon URL is passed through getImageReference before loading; a null iconURL makes
        // the load argument null.
        Glide.with(itemView.context)
            .load(group.iconURL?.getImageReference())
            .into(itemView.findViewById<CircleImageView>(ViewIds.groupHeaderGroupIcon))

        // The whole membersAvatarsURLsList is handed to the view, and its click listener is
        // replaced on each bind so it carries the current group.
        itemView.findViewById<HorizontalMembersAvatarsView>(ViewIds.groupHeaderHorizontalMembersAvatars).run {
            setMembersAvatars(group.membersAvatarsURLsList)
            setOnClickListener { onButtonClick(HeaderAction.AVATARS, group) }
        }

        itemView.findViewById<TextView>(ViewIds.groupHeaderNameTextView).text = group.name

        itemView.findViewById<TextView>(ViewIds.groupHeaderMemberCountTextView).text = formatCount(group.memberCount)
        itemView.findViewById<TextView>(ViewIds.groupHeaderMemberCountTextView).setOnClickListener {
            onButtonClick(HeaderAction.AVATARS, group)
        }
        itemView.findViewById<ImageView>(ViewIds.groupHeaderInviteButton).run {
            if(showInviteFriendsButton) {
                setGone()
            }
            else {
                setVisible()
            }
            // The listener is set whether the button ends up shown or gone, so it always refers to
            // the group bound last.
            setOnClickListener {
                onButtonClick(HeaderAction.INVITE, group)
            }
        }
    }
}
