/*
 * Rebuilds a row of division tabs on every bind. The container is emptied, then one
 * DivisionTabView per StandingsDivisionTab is added in list order. Each tab is wired to report its
 * divisionId through the given callback.
 */
package com.selteza.flick.features.home.standings.holders

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.StandingsDivisionTab
import com.selteza.flick.util.inflate

class MultiLeagueTabsViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_standings_division_tabs_holder)) {

    fun bindTabs(
            subLeagueIds: List<StandingsDivisionTab>,
            onClickSubLeague: (madId: String) -> Unit
    ) {
        // Holders are recycled, so without clearing first, tabs from an earlier bind would stay in
        // the row and appear twice.
        itemView.findViewById<LinearLayout>(ViewIds.tabsLinearLayout).removeAllViews()
        subLeagueIds.forEach {
            itemView.findViewById<LinearLayout>(ViewIds.tabsLinearLayout).addView(
                    DivisionTabView(it.displayStringId, it.isSelected, itemView.context)
                            .apply { setOnClickListener(MultiLeagueTabClickListener(onClickSubLeague, it)) }
            )
        }
    }

    /**
     * Captures its tab when created, so each click reports that tab's own divisionId.
     */
    private class MultiLeagueTabClickListener(
            private val onClickSubLeague: (madId: String) -> Unit,
            private val tab: StandingsDivisionTab
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            onClickSubLeague(tab.divisionId)
        }
    }
}
