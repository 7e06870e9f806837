/*
 * Binds one team row of a two-column standings table: the position, team name, both stat columns
 * and logo from a TwoColumnTeamItem are set on the item_standings_two_column_team views, with each
 * text copied as given.
 */
package com.selteza.flick.features.home.standings.holders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.util.inflate
import kotlinx.android.synthetic.main.item_standings_two_column_team.view.*

class StandingsTwoColumnTeamViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.item_standings_two_column_team)) {

    fun bind(entity: TwoColumnTeamItem) = with(itemView) {
        standingsTwoColTeamPosition.text = entity.position
        standingsTwoColTeamName.text = entity.teamName
        standingsTwoColTeamColumnOne.text = entity.columnOne
        standingsTwoColTeamColumnTwo.text = entity.columnTwo
        standingsTwoColTeamLogo.loadImage(entity.logoUrl)
    }
}
