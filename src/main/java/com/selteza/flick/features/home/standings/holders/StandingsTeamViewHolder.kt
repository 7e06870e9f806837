/*
 * Binds one team row of a standings table: the position, team name, three stat columns and logo
 * from a ThreeColumnTeamEntity go into the item_standings_team views, and the fourth column is
 * hidden.
 */
package com.selteza.flick.features.home.standings.holders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import kotlinx.android.synthetic.main.item_standings_team.view.*

class StandingsTeamViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.item_standings_team)) {

    fun bind(entity: ThreeColumnTeamEntity) = with(itemView) {
        standingsTeamPosition.text = entity.position
        standingsTeamName.text = entity.teamName
        standingsTeamColumnOne.text = entity.columnOne
        standingsTeamColumnTwo.text = entity.columnTwo
        standingsTeamColumnThree.text = entity.columnThree
        // The layout has a fourth stat column, but this entity fills only three, so that view is
        // hidden with setGone.
        standingsTeamColumnFour.setGone()
        standingsTeamLogo.loadImage(entity.logoUrl)
    }
}
