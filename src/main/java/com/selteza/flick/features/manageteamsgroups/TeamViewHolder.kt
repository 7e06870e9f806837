/*
 * Binds one followed team to a row of the same layout GroupViewHolder uses. It shows the team logo
 * and name and wires the button to an unfollow callback.
 */
package com.selteza.flick.features.manageteamsgroups

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.item_team_group_unfollow.view.*

class TeamViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_team_group_unfollow)) {

    fun bind(
        team: Team,
        onClickUnfollow: (Team) -> Unit
    ) {
        // Mirrors the group holder: the team icon is shown and the group icon hidden, so only one
        // icon appears.
        itemView.manageTeamIcon.setVisible()
        itemView.manageGroupIcon.setGone()
        itemView.manageTeamIcon.loadImage(team.logoPath)
        itemView.teamGroupNameTextView.text = team.name
        itemView.removeTeamGroupButton.text = itemView.context.getString(R.string.unfollow)
        itemView.removeTeamGroupButton.setOnClickListener { onClickUnfollow(team) }
    }
}
