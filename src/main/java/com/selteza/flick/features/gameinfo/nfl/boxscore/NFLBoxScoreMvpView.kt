/*
 * NFL box score view contract: the match id, plus calls that show box score rows or an empty
 * state.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore

import com.selteza.flick.features.base.MvpView

interface NFLBoxScoreMvpView : MvpView {
    val matchId: String
    fun showEmptyStatsView()
    fun showGameInfo(gameInfo: List<BoxScoreItem>)
}
