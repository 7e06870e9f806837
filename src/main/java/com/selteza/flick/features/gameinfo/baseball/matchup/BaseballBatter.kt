/*
 * Matchup list row for one batter, with an optional position flag and team logo, using view type
 * 3.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup

import com.selteza.flick.data.model.entities.MatchPlayer

data class BaseballBatter(
    val player : MatchPlayer,
    val showPosition: Boolean = false,
    val teamLogoURL : String? = null
) : BaseballMatchupItem() {
    override val viewType: Int = 3
}
