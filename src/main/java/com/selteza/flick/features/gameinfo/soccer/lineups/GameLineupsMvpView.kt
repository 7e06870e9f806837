/*
 * Lineups view contract: the match id, plus calls that show lineup items or an empty state.
 */
package com.selteza.flick.features.gameinfo.soccer.lineups

import com.selteza.flick.features.base.MvpView

interface GameLineupsMvpView : MvpView {
    val matchId: String
    fun showEmptyStatsView()
    fun showGameLineups(lineupEntities: List<LineupItem>)
}
