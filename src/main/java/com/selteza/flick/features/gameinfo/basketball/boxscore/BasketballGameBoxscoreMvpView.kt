/*
 * A basketball box score screen's view contract: the match id, plus calls that show matchup rows,
 * an empty state or a load error.
 */
package com.selteza.flick.features.gameinfo.basketball.boxscore

import com.selteza.flick.features.gameinfo.basketball.matchup.BasketballMatchupItem
import com.selteza.flick.features.base.MvpView

interface BasketballGameBoxscoreMvpView : MvpView {
    val matchId: String
    fun showEmptyStatsView()
    fun showGameInfo(gameInfo: List<BasketballMatchupItem>)
    fun showLoadingError()
}
