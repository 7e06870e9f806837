/*
 * Holds one side of a match with its score, lineup and staff. inningsScores lists per-inning runs
 * in inning order. quarterlyScores holds points for q1 to q4 and overtime. Every score is
 * nullable.
 */
package com.selteza.flick.data.model.entities

import java.io.Serializable

/** One side of a match: index 0 of `Match.teams` is home, 1 away. */
data class MatchTeam(
    val teamId: String? = null,
    val name: String? = null,
    val shortName: String? = null,
    val shortCode: String? = null,
    val logoURL: String? = null,
    val score: Int? = null,
    val coach: String? = null,
    val formation: String? = null,
    val lineup: List<MatchPlayer>? = null,
    val inningsScores: List<InningsScore>? = null,
    val quarterlyScores: QuarterlyScores? = null
) : Serializable {
    /**
     * One entry per inning in list order; score may be null.
     */
    data class InningsScore(val score: Int? = null) : Serializable

    data class QuarterlyScores(
        val q1: Int? = null,
        val q2: Int? = null,
        val q3: Int? = null,
        val q4: Int? = null,
        val ot: Int? = null
    ) : Serializable
}
