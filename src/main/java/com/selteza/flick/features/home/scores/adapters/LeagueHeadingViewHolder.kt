package com.selteza.flick.features.home.scores.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.util.view.setVisibilityOf
import com.selteza.flick.util.getViewString
import com.selteza.flick.util.inflateLayout
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.item_scores_fixtures_heading.view.*

class LeagueHeadingViewHolder(parent : ViewGroup) : RecyclerView.ViewHolder(
    parent.inflateLayout(R.layout.item_scores_fixtures_heading)
) {
    fun bindLeagueHeading(listEntity: HeadingItem) {
        itemView.leagueName.text = listEntity.league.name
        itemView.scoresHeadingTopBorder.setVisibilityOf(listEntity.isExpanded)
        itemView.leagueIcon.loadImage(listEntity.league.logoPath)
        // The standings link shows only when it is enabled and rank is positive. A rank of 0 or
        // below hides it.
        if (listEntity.hasStandingsVisible && listEntity.rank > 0) {
            itemView.leagueHeaderStandingsLinkText.text = itemView.getViewString(listEntity.rank)
            // Text and image get the same handler, so tapping either one opens standings.
            itemView.leagueHeaderStandingsLinkText.setOnClickListener { listEntity.onStandingsClicked() }
            itemView.leagueHeaderStandingsLinkText.setVisible()
            itemView.leagueHeaderStandingsLinkImage.setOnClickListener { listEntity.onStandingsClicked() }
            itemView.leagueHeaderStandingsLinkImage.setVisible()
        } else {
            // Both views are hidden again here because a recycled holder may still show them from
            // an earlier heading.
            itemView.leagueHeaderStandingsLinkImage.setGone()
            itemView.leagueHeaderStandingsLinkText.setGone()
        }
    }
}
