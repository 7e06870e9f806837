/*
 * Binds a HeadingItem to a league heading row: the league name and logo, a top border driven by
 * isExpanded, and an optional standings link made of a text view and an image view that both call
 * the same onStandingsClicked lambda.
 */
package com.selteza.flick.features.home.scores.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.datetime.show
import com.selteza.flick.util.getString
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.item_scores_fixtures_heading.view.*

class LeagueHeadingViewHolder(parent : ViewGroup) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.item_scores_fixtures_heading)
) {
    fun bindLeagueHeading(listEntity: HeadingItem) {
        itemView.leagueName.text = listEntity.league.name
        itemView.scoresHeadingTopBorder.show(listEntity.isExpanded)
        itemView.leagueIcon.loadImage(listEntity.league.logoPath)
        // The link needs both hasStandingsVisible and a rank above 0; a rank of 0 or below hides
        // it even when standings are flagged visible. Both branches set the text and image
        // together, so they are shown or hidden as a pair.
        if (listEntity.hasStandingsVisible && listEntity.rank > 0) {
            itemView.leagueHeaderStandingsLinkText.text = itemView.getString(listEntity.rank)
            itemView.leagueHeaderStandingsLinkText.setOnClickListener { listEntity.onStandingsClicked() }
            itemView.leagueHeaderStandingsLinkText.setVisible()
            itemView.leagueHeaderStandingsLinkImage.setOnClickListener { listEntity.onStandingsClicked() }
            itemView.leagueHeaderStandingsLinkImage.setVisible()
        } else {
            itemView.leagueHeaderStandingsLinkImage.setGone()
            itemView.leagueHeaderStandingsLinkText.setGone()
        }
    }
}
