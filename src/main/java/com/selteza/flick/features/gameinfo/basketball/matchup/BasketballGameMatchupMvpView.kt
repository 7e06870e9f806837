/*
 * A basketball matchup screen's view contract: the match id, plus calls that show matchup rows or
 * an empty state.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup

import com.selteza.flick.features.base.MvpView

interface BasketballGameMatchupMvpView : MvpView {
    val matchId: String
    fun showEmptyStatsView()
    fun showGameInfo(gameInfo: List<BasketballMatchupItem>)
}
