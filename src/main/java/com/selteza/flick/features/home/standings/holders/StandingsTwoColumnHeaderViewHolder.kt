/*
 * Binds the header row of a two-column standings table: the item's rank, played and points values
 * each pass through getString and fill the header label and its two column titles.
 */
package com.selteza.flick.features.home.standings.holders

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.util.getString
import com.selteza.flick.util.inflate
import kotlinx.android.synthetic.main.item_standings_two_column_header.view.*

class StandingsTwoColumnHeaderViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.item_standings_two_column_header)) {

    fun bind(item: TwoColumnItem) = with(itemView) {
        standingsTwoColHeaderText.text = getString(item.rank)
        standingsTwoColHeaderColumnOne.text = getString(item.played)
        standingsTwoColHeaderColumnTwo.text = getString(item.points)
    }
}
