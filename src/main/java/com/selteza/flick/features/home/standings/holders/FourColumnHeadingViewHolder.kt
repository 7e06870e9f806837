/*
 * Fills the shared standings header row for four-column tables. The rank slot and the four stat
 * columns each get a label from a string resource carried by a FourColumnItem.
 */
package com.selteza.flick.features.home.standings.holders

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.getString
import com.selteza.flick.util.inflate

class FourColumnHeadingViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_standings_header)) {

    /**
     * Columns run in a fixed order: played, won, lost, points. The fourth column is only given
     * text and never hidden or re-shown, so its visibility comes from the layout.
     */
    fun bind(item: FourColumnItem) {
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
            text = itemView.getString(item.lost)
        }
        itemView.findViewById<TextView>(ViewIds.standingsHeaderColumnFour).apply {
            text = itemView.getString(item.points)
        }
    }
}
