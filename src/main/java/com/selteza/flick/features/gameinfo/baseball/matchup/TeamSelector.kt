/*
 * List item of view type 99 that carries both match teams together.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup

import com.selteza.flick.data.model.entities.MatchTeam

data class TeamSelector(
    val primaryTeam: MatchTeam,
    val secondaryTeam: MatchTeam
) : BaseballMatchupItem() {
    override val viewType: Int = 99
}
