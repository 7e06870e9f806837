/*
 * Binds a division heading row of the standings list: the title comes from a string resource, and
 * the flag for the top divider is passed to the show extension on each bind.
 */
package com.selteza.flick.features.home.standings.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.show
import com.selteza.flick.util.getString
import com.selteza.flick.util.inflate

class DivisionHeadingViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_standings_division)) {

    /**
     * Both views are written on every bind, so a recycled row never keeps the previous row's title
     * or divider state.
     */
    fun bind(@StringRes titleId: Int, showTopDivider: Boolean) {
        itemView.findViewById<TextView>(ViewIds.divisionName).text = itemView.getString(titleId)
        itemView.findViewById<View>(ViewIds.divisionTopDivider).show(showTopDivider)
    }
}
