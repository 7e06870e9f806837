/*
 * Pairs the two teams for the selector row; view type 99 makes the adapter reuse the baseball team
 * selector holder.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup

import com.selteza.flick.data.model.entities.MatchTeam

data class TeamSelectorItem(
    val primaryTeam: MatchTeam,
    val secondaryTeam: MatchTeam
) : BasketballMatchupItem() {
    override val viewType = 99

    override fun toString(): String = "TeamSelector(primaryTeam=$primaryTeam, secondaryTeam=$secondaryTeam)"
}
