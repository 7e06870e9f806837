/*
 * One team's innings, hits, errors and runs, with flags that mark which totals the row highlights.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup

import com.selteza.flick.data.model.entities.MatchTeam

data class BaseballInningsScoresTeam(
    val team: MatchTeam,
    val innings: Int?,
    val hits: Int?,
    val errors: Int?,
    val runs: Int?,
    val highlightHits: Boolean,
    val highlightErrors: Boolean,
    val highlightRuns: Boolean
)
