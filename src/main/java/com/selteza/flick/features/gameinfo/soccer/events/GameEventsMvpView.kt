/*
 * Events view contract. showErrorView has a default body that calls MvpView's showError, so
 * implementers need not override it.
 */
package com.selteza.flick.features.gameinfo.soccer.events

import com.selteza.flick.data.model.entities.MatchEvent
import com.selteza.flick.features.base.MvpView

interface GameEventsMvpView : MvpView {
    val matchId: String
    fun showEmptyStatsView()
    fun showGameEvents(events: List<MatchEvent>)
    fun showErrorView() = showError()
}
