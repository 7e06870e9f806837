/*
 * Carries one team's scoreboard row, drawn under view type 1: the team and its scores, the quarter
 * to highlight, whether to highlight the total and whether the OT cell shows.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup

import com.selteza.flick.data.model.entities.MatchTeam

data class ScoreboardTeamItem(
    val team: MatchTeam,
    val currentQuarter: Int?,
    val highlightScore: Boolean,
    val showOT: Boolean
) : BasketballMatchupItem() {
    override val viewType = 1

    override fun toString(): String =
        "FourQuarterScoreboardTeam(team=$team, currentQuarter=$currentQuarter, highlightScore=$highlightScore, showOT=$showOT)"
}
