/*
 * The presenter reads matchId, then shows matchup items or an empty state.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup

import com.selteza.flick.features.base.MvpView

interface BaseballGameMatchupMvpView : MvpView {
    val matchId: String
    fun showEmptyStatsView()
    fun showGameInfo(gameInfo: List<BaseballMatchupItem>)
}
