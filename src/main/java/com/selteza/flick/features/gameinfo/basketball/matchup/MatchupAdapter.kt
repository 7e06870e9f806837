/*
 * Renders a basketball matchup screen as one RecyclerView list of mixed rows: a team selector, a
 * scoreboard header and team rows, a section header, stat rows, box-score headers and player
 * lines. setEntities replaces the whole list, and getItemViewType reports each item's own
 * viewType. onCreateViewHolder maps that number to a holder class, and onBindViewHolder casts the
 * holder back by the item's class. The number each item reports must match the holder built for it
 * here, or the cast fails at runtime.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.MatchTeam
import com.selteza.flick.features.gameinfo.baseball.matchup.BaseballMatchupAdapter
import com.selteza.flick.features.gameinfo.soccer.stats.MatchStatsAdapter
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getString
import com.selteza.flick.util.inflate
import com.selteza.flick.util.zeroIfFlagged

/**
 * onTeamClick may be null and is passed unchanged to the team selector row's bindTeams; no other
 * row uses it.
 */
class MatchupAdapter(
    private val onTeamClick: ((MatchTeam) -> Unit)? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter's own list of rows; RecyclerView positions index straight into it.
     */
    private val items = mutableListOf<BasketballMatchupItem>()

    /**
     * Clears, then copies the given rows, so the caller's list is not kept; every row is then
     * redrawn, and an empty list leaves the adapter showing nothing.
     */
    fun setEntities(entities: List<BasketballMatchupItem>) {
        items.clear()
        items.addAll(entities)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatches on the item's class rather than its view type, then casts the holder to the
        // class onCreateViewHolder built for that item's number; a mismatch throws
        // ClassCastException. Items of any other class are left unbound.
        when (val item = items[position]) {
            is TeamSelectorItem -> (holder as BaseballMatchupAdapter.TeamSelectorHolder).bindTeams(
                item.primaryTeam,
                item.secondaryTeam,
                onTeamClick
            )
            is QuarterHeaderItem -> (holder as ScoreboardHeaderViewHolder).bind(item)
            is ScoreboardTeamItem -> (holder as ScoreboardTeamViewHolder).bind(item)
            is DividerItem -> (holder as HeaderStartViewHolder).bind(item)
            is StatsRowItem -> (holder as MatchStatsAdapter.ViewHolder).bind(item.statsRow)
            is BoxscoreHeaderEntity -> (holder as BoxscoreHeaderViewHolder).bind(item)
            is PlayerItem -> (holder as PlayerViewHolder).bind(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Maps numbers to holders: 0 is the scoreboard header, 1 a team row, 2 a section header, 4
        // a box-score header, 5 a player and 99 the team selector. Every other number, including
        // the 3 that StatsRowItem reports, falls through to the stats row holder.
        return when (viewType) {
            0 -> ScoreboardHeaderViewHolder(parent)
            1 -> ScoreboardTeamViewHolder(parent)
            2 -> HeaderStartViewHolder(parent)
            4 -> BoxscoreHeaderViewHolder(parent)
            5 -> PlayerViewHolder(parent)
            99 -> BaseballMatchupAdapter.TeamSelectorHolder(parent)
            else -> MatchStatsAdapter.ViewHolder(parent)
        }
    }

    class ScoreboardHeaderViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_basketball_scoreboard_header)) {
        fun bind(item: QuarterHeaderItem) {
            itemView.findViewById<TextView>(ViewIds.otHeader).visibility = zeroIfFlagged(item.overtime)
        }
    }

    class ScoreboardTeamViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_basketball_scoreboard_team)) {
        
        /**
         * Highlights only the column matching the team's current quarter, and the OT column is
         * compared as quarter 5. A null currentQuarter matches no column, so every column keeps
         * the normal text color. Example: currentQuarter 3 turns Q3 blue and leaves Q1, Q2, Q4 and
         * OT plain.
         */
        private fun getQuarterColor(item: ScoreboardTeamItem, quarter: Int): Int {
            return if (item.currentQuarter == quarter) R.color.flick_blue else R.color.flick_text_one
        }

        fun bind(item: ScoreboardTeamItem) {
            itemView.findViewById<TextView>(ViewIds.scoreboardTeamName).text = item.team.shortName ?: item.team.name
            
            val quarters = item.team.quarterlyScores
            
            // Shows a dash when quarterlyScores is null or a single quarter's score is null.
            itemView.findViewById<TextView>(ViewIds.teamQ1).text = quarters?.q1?.toString() ?: "-"
            itemView.findViewById<TextView>(ViewIds.teamQ1).setTextColor(itemView.context.getColorCompat(getQuarterColor(item, 1)))
            
            itemView.findViewById<TextView>(ViewIds.teamQ2).text = quarters?.q2?.toString() ?: "-"
            itemView.findViewById<TextView>(ViewIds.teamQ2).setTextColor(itemView.context.getColorCompat(getQuarterColor(item, 2)))
            
            itemView.findViewById<TextView>(ViewIds.teamQ3).text = quarters?.q3?.toString() ?: "-"
            itemView.findViewById<TextView>(ViewIds.teamQ3).setTextColor(itemView.context.getColorCompat(getQuarterColor(item, 3)))
            
            itemView.findViewById<TextView>(ViewIds.teamQ4).text = quarters?.q4?.toString() ?: "-"
            itemView.findViewById<TextView>(ViewIds.teamQ4).setTextColor(itemView.context.getColorCompat(getQuarterColor(item, 4)))
            
            itemView.findViewById<TextView>(ViewIds.teamOT).text = quarters?.ot?.toString() ?: "-"
            itemView.findViewById<TextView>(ViewIds.teamOT).setTextColor(itemView.context.getColorCompat(getQuarterColor(item, 5)))
            // The OT cell is filled and colored even when showOT hides it.
            itemView.findViewById<TextView>(ViewIds.teamOT).visibility = zeroIfFlagged(item.showOT)
            
            itemView.findViewById<TextView>(ViewIds.teamScore).text = item.team.score?.toString() ?: "-"
            // The total follows highlightScore alone, whatever currentQuarter is.
            itemView.findViewById<TextView>(ViewIds.teamScore).setTextColor(
                itemView.context.getColorCompat(
                    if (item.highlightScore) R.color.flick_blue else R.color.flick_text_one
                )
            )
        }
    }

    class HeaderStartViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_game_info_header_start)) {
        fun bind(item: DividerItem) {
            // Always shows the stats string; nothing from the item is read.
            itemView.findViewById<TextView>(ViewIds.headerTitle).text = itemView.getString(R.string.stats)
        }
    }

    class BoxscoreHeaderViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_basketball_boxscore_header)) {
        fun bind(item: BoxscoreHeaderEntity) {
            // item.value goes to the same getString helper that takes R.string.stats above, so it
            // is expected to be a string resource id.
            itemView.findViewById<TextView>(ViewIds.boxscoreHeaderLabel).text = itemView.getString(item.value)
        }
    }

    class PlayerViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_basketball_player)) {
        fun bind(item: PlayerItem) {
            itemView.findViewById<TextView>(ViewIds.basketballPlayerName).text = item.player.playerName
            val stats = item.player.stats
            itemView.findViewById<TextView>(ViewIds.minStat).text = stats?.minutes?.toString() ?: "-"
            itemView.findViewById<TextView>(ViewIds.ptsStat).text = stats?.points?.toString() ?: "-"
            itemView.findViewById<TextView>(ViewIds.rStat).text = stats?.totalRebounds?.toString() ?: "-"
            itemView.findViewById<TextView>(ViewIds.aStat).text = stats?.assists?.toString() ?: "-"
            // Shows made-attempted with a dash for each missing side: 7 and 15 give "7-15", and
            // null stats give "---".
            itemView.findViewById<TextView>(ViewIds.fgStat).text =
                "${stats?.fieldGoalsMade ?: "-"}-${stats?.fieldGoalAttempts ?: "-"}"
        }
    }
}
