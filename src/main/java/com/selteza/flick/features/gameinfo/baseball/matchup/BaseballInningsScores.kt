/*
 * Pairs both teams' score rows into a single list item of view type 4.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup

data class BaseballInningsScores(
    val primaryTeam: BaseballInningsScoresTeam,
    val secondaryTeam: BaseballInningsScoresTeam
) : BaseballMatchupItem() {
    override val viewType: Int = 4
}
