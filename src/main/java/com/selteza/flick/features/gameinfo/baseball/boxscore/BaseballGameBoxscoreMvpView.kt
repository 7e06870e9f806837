/*
 * The presenter reads matchId from this view, then shows either the box score items or an empty
 * state.
 */
package com.selteza.flick.features.gameinfo.baseball.boxscore

import com.selteza.flick.features.gameinfo.baseball.matchup.BaseballMatchupItem
import com.selteza.flick.features.base.MvpView

interface BaseballGameBoxscoreMvpView : MvpView {
    val matchId: String
    fun showEmptyStatsView()
    fun showGameInfo(gameInfo: List<BaseballMatchupItem>)
}
