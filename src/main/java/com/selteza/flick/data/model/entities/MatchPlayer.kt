package com.selteza.flick.data.model.entities

import java.io.Serializable

/**
 * A player of a team's lineup. type is a BaseballPlayerType or NFLPlayerType name; flickPicks is
 * the player's Flick Picks data when the match has a picks game.
 */
data class MatchPlayer(
    val playerId: String? = null,
    val teamId: String? = null,
    val type: String = "",
    val playerName: String? = null,
    val shortName: String? = null,
    val positionName: String? = null,
    val playerNumber: Int? = null,
    val positionOrder: Int? = null,
    val starting: Boolean? = null,
    val subOnMinute: Int? = null,
    val subOffMinute: Int? = null,
    val subOnExtraMinute: Int? = null,
    val subOffExtraMinute: Int? = null,
    val statCategories: List<String>? = null,
    val stats: Stats? = null,
    val hasPlayed: Boolean? = null,
    val fantasyPoints: Float? = null,
    val flickPicks: FlickPicks? = null
) : Serializable {

    /** A player's pick data: status is an injury code ("OUT"...). */
    data class FlickPicks(
        val handicap: Float? = null,
        val status: String? = null,
        val isPickable: Boolean? = null,
        val projectedFantasyPoints: Float? = null
    ) : Serializable

    /** The player's box score line; each sport fills its own fields. */
    data class Stats(
        // baseball
        val win: String? = null,
        val loss: String? = null,
        val saves: Int? = null,
        val earnedRuns: Int? = null,
        val inningsPitched: Float? = null,
        val earnedRunsAve: Float? = null,
        val strikeouts: Int? = null,
        val walks: Int? = null,
        val hits: Int? = null,
        val atBats: Int? = null,
        val homeRuns: Int? = null,
        val runs: Int? = null,
        val average: Float? = null,
        val runsBattedIn: Int? = null,
        val stolenBases: Int? = null,
        // basketball
        val minutes: Int? = null,
        val points: Int? = null,
        val totalRebounds: Int? = null,
        val assists: Int? = null,
        val fieldGoalsMade: Int? = null,
        val fieldGoalAttempts: Int? = null,
        // American football
        val passingInterceptions: Int? = null,
        val passingTouchdowns: Int? = null,
        val passingYdsPerAttempt: Double? = null,
        val passingYds: Int? = null,
        val passingEfficiency: String? = null,
        val rushingLong: Int? = null,
        val rushingTouchdowns: Int? = null,
        val rushingYardsPerAttempt: Double? = null,
        val rushingYards: Int? = null,
        val rushingAttempts: Int? = null,
        val receivingLong: Int? = null,
        val receivingTouchdowns: Int? = null,
        val receivingYardsPerReception: Double? = null,
        val receivingYards: Int? = null,
        val receptions: Int? = null,
        val kickingTotalPoints: Int? = null,
        val extraPointsEfficiency: String? = null,
        val fieldGoalsLongestMade: Int? = null,
        val fieldGoalsPercentage: Int? = null,
        val fieldGoalsEfficiency: String? = null,
        val tacklesForLoss: Float? = null,
        val sacks: Float? = null,
        val soloTackles: Int? = null,
        val totalTackles: Int? = null
    ) : Serializable {
        /** A pitcher who has thrown in the match has innings pitched, 0.0 included. */
        fun hasPitched(): Boolean = inningsPitched != null

        /** The pitcher's record as "(win-loss)", e.g. "(3-1)"; null without one. */
        fun pitcherWinLossDisplayString(): String? =
            if (!win.isNullOrEmpty() && !loss.isNullOrEmpty()) "($win-$loss)" else null
    }
}
