/*
 * List item of view type 2 holding a pitcher and, if known, the logo of their team.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup

import com.selteza.flick.data.model.entities.MatchPlayer

data class BaseballPitcher(
    val player: MatchPlayer,
    val teamLogoURL: String? = null
) : BaseballMatchupItem() {
    override val viewType: Int = 2
}
