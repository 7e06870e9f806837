/*
 * Soccer stats view contract: the match id, plus calls that show stat entities or an empty state.
 */
package com.selteza.flick.features.gameinfo.soccer.stats

import com.selteza.flick.features.base.MvpView

interface SoccerGameStatsMvpView : MvpView {
    val matchId: String
    fun showEmptyStatsView()
    fun showGameStats(stats: List<MatchStatEntity>)
}
