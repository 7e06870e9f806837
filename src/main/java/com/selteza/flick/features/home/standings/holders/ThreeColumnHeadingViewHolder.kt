/*
 * Fills the shared standings header layout for three-column tables. The rank label and three stat
 * columns come from string resources in a ThreeColumnItem, and the fourth column is hidden.
 */
package com.selteza.flick.features.home.standings.holders

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.getString
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone

class ThreeColumnHeadingViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_standings_header)) {

    /**
     * Column three shows points here, while the four-column header puts lost in that slot, so the
     * same slot changes meaning with the table type.
     */
    fun bind(item: ThreeColumnItem) {
        itemView.findViewById<TextView>(ViewIds.standingsHeaderText).apply {
            text = itemView.getString(item.rank)
        }
        itemView.findViewById<TextView>(ViewIds.standingsHeaderColumnOne).apply {
            text = itemView.getString(item.played)
        }
        itemView.findViewById<TextView>(ViewIds.standingsHeaderColumnTwo).apply {
            text = itemView.getString(item.won)
        }
        itemView.findViewById<TextView>(ViewIds.standingsHeaderColumnThree).apply {
            text = itemView.getString(item.points)
        }
        // The shared header layout has a fourth column that three-column tables don't use.
        itemView.findViewById<TextView>(ViewIds.standingsHeaderColumnFour).setGone()
    }
}
