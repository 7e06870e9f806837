/*
 * NFL matchup view contract. It reuses the basketball matchup row types, which the NFL matchup
 * presenter fills with football stat rows.
 */
package com.selteza.flick.features.gameinfo.nfl.matchup

import com.selteza.flick.features.gameinfo.basketball.matchup.BasketballMatchupItem
import com.selteza.flick.features.base.MvpView

interface NFLGameMatchupMvpView : MvpView {
    val matchId: String
    fun showEmptyStatsView()
    fun showGameInfo(gameInfo: List<BasketballMatchupItem>)
}
