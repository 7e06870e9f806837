package com.selteza.flick.data.model.entities

import java.io.Serializable

/** A team's statistics in a match (one per team, in `Match.teams` order). */
data class MatchStat(
    // baseball
    val hits: Int? = null,
    val errors: Int? = null,
    // basketball
    val fieldGoalsMade: Int? = null,
    val fieldGoalAttempts: Int? = null,
    val fieldGoalPct: Float? = null,
    val threePtrsMade: Int? = null,
    val threePtrAttempts: Int? = null,
    val threePtrPct: Float? = null,
    val freethrowsMade: Int? = null,
    val freethrowAttempts: Int? = null,
    val freethrowPct: Float? = null,
    val offensiveRebounds: Int? = null,
    val defensiveRebounds: Int? = null,
    val totalAssists: Int? = null,
    val totalSteals: Int? = null,
    val totalBlocks: Int? = null,
    val totalTurnovers: Int? = null,
    val totalFouls: Int? = null,
    // American football
    val touchdowns: Int? = null,
    val defensiveAndSpecialTeamTouchdowns: Int? = null,
    val firstDowns: Int? = null,
    val firstDownsByPassing: Int? = null,
    val firstDownsByRushing: Int? = null,
    val firstDownsByPenalty: Int? = null,
    val thirdDownEfficiency: String? = null,
    val fourthDownEfficiency: String? = null,
    val totalPlays: Int? = null,
    val totalYds: Int? = null,
    val ydsPerPlay: Float? = null,
    val passingYds: Int? = null,
    val completionsFromAttempts: String? = null,
    val ydsPerPass: Float? = null,
    val sacksToYdsLost: String? = null,
    val rushingYds: Int? = null,
    val rushingAttempts: Int? = null,
    val ydsPerRush: Float? = null,
    val redZoneEfficiency: String? = null,
    val penalties: Int? = null,
    val turnovers: Int? = null,
    val fumblesLost: Int? = null,
    val interceptionsThrown: Int? = null,
    val possessionTime: String? = null,
    // soccer
    val possessionPercentage: Int? = null,
    val passingAccuracy: Int? = null,
    val totalShots: Int? = null,
    val shotsOnTarget: Int? = null,
    val corners: Int? = null,
    val saves: Int? = null,
    val fouls: Int? = null,
    val offsides: Int? = null,
    val yellowCards: Int? = null,
    val redCards: Int? = null
) : Serializable
