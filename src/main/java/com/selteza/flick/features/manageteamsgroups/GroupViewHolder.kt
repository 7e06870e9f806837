/*
 * Binds one joined group to a row of the shared item_team_group_unfollow layout. It shows the
 * group's icon and name and wires the row's button to a leave-group callback.
 */
package com.selteza.flick.features.manageteamsgroups

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.item_team_group_unfollow.view.*

class GroupViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_team_group_unfollow)) {

    fun bind(
        group: GroupMetadata,
        onClickLeaveGroup: (GroupMetadata) -> Unit
    ) {
        // The layout holds both a team icon and a group icon, so each bind shows the group icon
        // and hides the team one.
        itemView.manageGroupIcon.setVisible()
        itemView.manageTeamIcon.setGone()
        itemView.manageGroupIcon.loadImage(group.iconURL)
        itemView.teamGroupNameTextView.text = group.name
        itemView.removeTeamGroupButton.text = itemView.context.getString(R.string.leave_group)
        itemView.removeTeamGroupButton.setOnClickListener { onClickLeaveGroup(group) }
    }
}
