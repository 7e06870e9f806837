/*
 * Shows leagues in a RecyclerView and reports clicks on available ones. setLeagues replaces the
 * whole contents and redraws every row. Each row is styled by the league's status. Coming soon
 * leagues appear greyed, name only, with a status label and no click action. Available leagues
 * show the country and name, a logo and an arrow, and call onClickItem when tapped.
 */
package com.selteza.flick.features.teamsubscriptions

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.League
import com.selteza.flick.data.model.entities.LeagueStatus
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import kotlinx.android.synthetic.main.item_choose_league.view.*

class LeagueAdapter(
    private val onClickItem: ((League) -> Unit)
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Items are copied into this list, so later changes to the caller's list do not affect what is
    // shown.
    private var leagues = ArrayList<League>()

    fun setLeagues(leagues: List<League>) {
        this.leagues.clear()
        this.leagues.addAll(leagues)
        // Forces a full rebind of every row, with no per-item diffing.
        notifyDataSetChanged()
    }

    override fun getItemCount() = leagues.size

    // The cast holds because onCreateViewHolder only ever creates LeagueViewHolder.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LeagueViewHolder).bind(leagues[position], onClickItem)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LeagueViewHolder(parent)

    class LeagueViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        parent.inflate(R.layout.item_choose_league)
    ) {
        // Holders are recycled, so each branch resets every view it touches. For other statuses
        // nothing is set, and the row keeps whatever state it was last bound with.
        fun bind(league: League, onClickItem: ((League) -> Unit)) {
            when (league.leagueStatus) {
                LeagueStatus.coming_soon -> {
                    itemView.leagueName.text = league.name
                    itemView.leagueName.setTextColor(itemView.context.getColorCompat(R.color.flick_grey_two))
                    // Clears any listener left by an earlier bind as an available league.
                    itemView.setOnClickListener(null)
                    itemView.isClickable = false
                    itemView.leagueLogo.setGone()
                    itemView.leagueArrow.setGone()
                    itemView.leagueStatus.setVisible()
                }
                LeagueStatus.available -> {
                    // For example, country "Spain" and name "La Liga" show as "Spain: La Liga".
                    itemView.leagueName.text = "${league.countryName}: ${league.name}"
                    itemView.leagueName.setTextColor(itemView.context.getColorCompat(R.color.flick_text_one))
                    itemView.setOnClickListener { onClickItem(league) }
                    itemView.isClickable = true
                    itemView.leagueLogo.setVisible()
                    itemView.leagueLogo.loadImage(league.logoPath)
                    itemView.leagueArrow.setVisible()
                    itemView.leagueStatus.setGone()
                }
                else -> {
                }
            }
        }
    }
}
