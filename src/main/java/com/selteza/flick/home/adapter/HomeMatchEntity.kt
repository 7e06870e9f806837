/*
 * Match row with a callback for linked items. The start countdown, cell state and separator texts
 * are derived from the match once, when the row is built, and are not refreshed afterwards.
 */
package com.selteza.flick.home.adapter

import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.datetime.countdownString

data class HomeMatchEntity(val match: Match, val onClickLinkedItem: ((Match) -> Unit)) :
        HomeEntity(HomeEntityKind.MATCH) {

    val startDateText: String? = match.startDate?.countdownString()

    val gameCellState: String? = match.gameCellStateString()

    val separator: String? = match.separatorString()
}
