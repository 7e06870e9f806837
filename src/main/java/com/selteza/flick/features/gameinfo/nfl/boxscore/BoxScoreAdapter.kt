/*
 * Renders a football box score as a RecyclerView list of mixed rows: a team selector, section
 * headers, per-player stat lines for passing, rushing, receiving, kicking and defense, and an
 * empty row. setItems replaces the whole list and rebinds it. Each item's type ordinal becomes the
 * view type, which onCreateViewHolder turns back into a holder. onBindViewHolder casts that holder
 * by the item's class and fills it from MatchPlayer stats. Missing stats are shown as zero or
 * "0-0" rather than left blank.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.MatchPlayer
import com.selteza.flick.data.model.entities.MatchTeam
import com.selteza.flick.features.gameinfo.baseball.matchup.BaseballMatchupAdapter.TeamSelectorHolder
import com.selteza.flick.datetime.formatDecimal
import com.selteza.flick.util.inflate

/**
 * onTeamSelected is forwarded to the team selector row on each bind; with the default null it is
 * passed as null, and what happens then is decided by TeamSelectorHolder.
 */
class BoxScoreAdapter(private val onTeamSelected: ((MatchTeam) -> Unit)? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Private and changed only in setItems, so the positions RecyclerView asks about always index
     * into this list.
     */
    private val items: MutableList<BoxScoreItem> = mutableListOf()

    fun setItems(entities: List<BoxScoreItem>) {
        items.clear()
        items.addAll(entities)
        // No per-item diff is computed, so every visible row is rebound; this covers a new list of
        // any size or order, including an empty one.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The ordinal is the view type, so onCreateViewHolder must decode it with the same enum. An
     * item whose type disagrees with its class gets a holder that the cast in onBindViewHolder
     * rejects with a ClassCastException.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        // Passing, kicking and defensive headers and the empty row fall to the else branch because
        // their layouts need no data. Rushing and receiving headers are bound because they share
        // one layout and need their own titles written in.
        when (item) {
            is TeamSelector -> (holder as TeamSelectorHolder).bindTeams(item.primaryTeam, item.secondaryTeam, onTeamSelected)
            is RushingHeader -> (holder as RushingHeaderViewHolder).bind()
            is ReceivingHeader -> (holder as ReceivingHeaderViewHolder).bind()
            is PassingPlayer -> (holder as PassingPlayerViewHolder).bind(item.player)
            is RushingPlayer -> (holder as RushingPlayerViewHolder).bind(item.player)
            is ReceivingPlayer -> (holder as ReceivingPlayerViewHolder).bind(item.player)
            is KickingPlayerItem -> (holder as KickingPlayerViewHolder).bind(item.player)
            is DefensivePlayerItem -> (holder as DefensivePlayerViewHolder).bind(item.player)
            else -> {}
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // values()[viewType] inverts the ordinal from getItemViewType: if TEAM_SELECTOR is ordinal
        // 0, view type 0 yields a TeamSelectorHolder. The when has no else, so a new
        // BoxScoreItemType constant will not compile until it gets a holder here.
        return when (BoxScoreItemType.values()[viewType]) {
            BoxScoreItemType.TEAM_SELECTOR -> TeamSelectorHolder(parent)
            BoxScoreItemType.PASSING_HEADER -> PassingHeaderViewHolder(parent)
            BoxScoreItemType.PASSING_PLAYER -> PassingPlayerViewHolder(parent)
            BoxScoreItemType.RUSHING_HEADER -> RushingHeaderViewHolder(parent)
            BoxScoreItemType.RUSHING_PLAYER -> RushingPlayerViewHolder(parent)
            BoxScoreItemType.RECEIVING_HEADER -> ReceivingHeaderViewHolder(parent)
            BoxScoreItemType.RECEIVING_PLAYER -> ReceivingPlayerViewHolder(parent)
            BoxScoreItemType.KICKING_HEADER -> KickingHeaderViewHolder(parent)
            BoxScoreItemType.KICKING_PLAYER -> KickingPlayerViewHolder(parent)
            BoxScoreItemType.DEFENSIVE_HEADER -> DefensiveHeaderViewHolder(parent)
            BoxScoreItemType.DEFENSIVE_PLAYER -> DefensivePlayerViewHolder(parent)
            BoxScoreItemType.EMPTY -> EmptyViewHolder(parent)
        }
    }

    /**
     * Each bind looks up the TextViews by id and overwrites all six fields, so a recycled row
     * never keeps a previous player's values.
     */
    class PassingPlayerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_nfl_passing_player)) {

        fun bind(player: MatchPlayer) {
            itemView.findViewById<TextView>(ViewIds.passingPlayerName).text = player.playerName ?: ""
            itemView.findViewById<TextView>(ViewIds.intPassingPlayerStat).text = (player.stats?.passingInterceptions ?: 0).toString()
            itemView.findViewById<TextView>(ViewIds.tdPassingPlayerStat).text = (player.stats?.passingTouchdowns ?: 0).toString()
            itemView.findViewById<TextView>(ViewIds.avgPassingPlayerStat).text = (player.stats?.passingYdsPerAttempt ?: 0.toDouble()).toString()
            itemView.findViewById<TextView>(ViewIds.ydsPassingPlayerStat).text = (player.stats?.passingYds ?: 0).toString()
            // When passing efficiency is missing, the literal "0-0" is shown in its place.
            itemView.findViewById<TextView>(ViewIds.cattPassingPlayerStat).text = (player.stats?.passingEfficiency ?: "0-0").toString()
        }
    }

    class RushingHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_nfl_rushing_header)) {

        fun bind() {
            // Both texts are set on every bind because ReceivingHeaderViewHolder inflates this
            // same layout and writes its own titles into these views.
            itemView.findViewById<TextView>(ViewIds.rushingHeaderTitle).text = itemView.context.getString(R.string.rushing)
            itemView.findViewById<TextView>(ViewIds.carRushingHeaderTitleStat).text = itemView.context.getString(R.string.header_car)
        }
    }

    class RushingPlayerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_nfl_rushing_player)) {

        fun bind(player: MatchPlayer) {
            itemView.findViewById<TextView>(ViewIds.rushingPlayerName).text = player.playerName ?: ""
            itemView.findViewById<TextView>(ViewIds.longRushingPlayerStat).text = (player.stats?.rushingLong ?: 0).toString()
            itemView.findViewById<TextView>(ViewIds.tdRushingPlayerStat).text = (player.stats?.rushingTouchdowns ?: 0).toString()
            itemView.findViewById<TextView>(ViewIds.avgRushingPlayerStat).text = (player.stats?.rushingYardsPerAttempt ?: 0.toDouble()).toString()
            itemView.findViewById<TextView>(ViewIds.ydsRushingPlayerStat).text = (player.stats?.rushingYards ?: 0).toString()
            itemView.findViewById<TextView>(ViewIds.carRushingPlayerStat).text = (player.stats?.rushingAttempts ?: 0).toString()
        }
    }

    // Receiving rows reuse the rushing layouts with their own titles and values.
    class ReceivingHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_nfl_rushing_header)) {

        fun bind() {
            itemView.findViewById<TextView>(ViewIds.rushingHeaderTitle).text = itemView.context.getString(R.string.receiving)
            itemView.findViewById<TextView>(ViewIds.carRushingHeaderTitleStat).text = itemView.context.getString(R.string.header_rec)
        }
    }

    class ReceivingPlayerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_nfl_rushing_player)) {

        /**
         * Receiving values fill the rushing columns in place. Receptions go to the carries column,
         * which ReceivingHeaderViewHolder retitles. Yards per reception go to the average column,
         * and the longest reception goes to the long column.
         */
        fun bind(player: MatchPlayer) {
            itemView.findViewById<TextView>(ViewIds.rushingPlayerName).text = player.playerName ?: ""
            itemView.findViewById<TextView>(ViewIds.longRushingPlayerStat).text = (player.stats?.receivingLong ?: 0).toString()
            itemView.findViewById<TextView>(ViewIds.tdRushingPlayerStat).text = (player.stats?.receivingTouchdowns ?: 0).toString()
            itemView.findViewById<TextView>(ViewIds.avgRushingPlayerStat).text = (player.stats?.receivingYardsPerReception ?: 0.toDouble()).toString()
            itemView.findViewById<TextView>(ViewIds.ydsRushingPlayerStat).text = (player.stats?.receivingYards ?: 0).toString()
            itemView.findViewById<TextView>(ViewIds.carRushingPlayerStat).text = (player.stats?.receptions ?: 0).toString()
        }
    }

    /**
     * Has no bind, so the header's text comes entirely from its layout.
     */
    class KickingHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_nfl_kicking_header))

    class KickingPlayerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_nfl_kicking_player)) {

        fun bind(player: MatchPlayer) {
            itemView.findViewById<TextView>(ViewIds.kickingPlayerTitle).text = player.playerName ?: ""
            itemView.findViewById<TextView>(ViewIds.ptsKickingPlayerStat).text = (player.stats?.kickingTotalPoints ?: 0).toString()
            itemView.findViewById<TextView>(ViewIds.xpKickingPlayerStat).text = (player.stats?.extraPointsEfficiency ?: "0-0").toString()
            itemView.findViewById<TextView>(ViewIds.longKickingPlayerStat).text = (player.stats?.fieldGoalsLongestMade ?: 0).toString()
            // The field goal percentage is printed with plain toString and no decimal formatting;
            // it falls back to "0".
            itemView.findViewById<TextView>(ViewIds.pctKickingPlayerStat).text = (player.stats?.fieldGoalsPercentage ?: 0).toString()
            itemView.findViewById<TextView>(ViewIds.fgKickingPlayerStat).text = (player.stats?.fieldGoalsEfficiency ?: "0-0").toString()
        }
    }

    class DefensiveHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_nfl_defensive_header))

    class DefensivePlayerViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_nfl_defensive_player)) {

        fun bind(player: MatchPlayer) {
            itemView.findViewById<TextView>(ViewIds.defensivePlayerTitle).text = player.playerName ?: ""
            // Tackles for loss and sacks pass the raw nullable value to formatDecimal instead of a
            // 0 fallback, so their text and null handling depend on that helper.
            itemView.findViewById<TextView>(ViewIds.tflDefensivePlayerStat).text = formatDecimal(player.stats?.tacklesForLoss)
            itemView.findViewById<TextView>(ViewIds.sacksDefensivePlayerStat).text = formatDecimal(player.stats?.sacks)
            itemView.findViewById<TextView>(ViewIds.soloDefensivePlayerStat).text = (player.stats?.soloTackles ?: 0).toString()
            itemView.findViewById<TextView>(ViewIds.totDefensivePlayerStat).text = (player.stats?.totalTackles ?: 0).toString()
        }
    }

    /**
     * Like the kicking and defensive headers, this one has no bind and shows only its layout's
     * text.
     */
    class PassingHeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_nfl_passing_header))

    /**
     * Created for EMPTY items; onBindViewHolder writes nothing into it.
     */
    class EmptyViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_nfl_empty_player_stat))
}
