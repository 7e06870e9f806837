/*
 * First box-score row, holding both match teams so the user can switch between them.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore

import com.selteza.flick.data.model.entities.MatchTeam

data class TeamSelector(val primaryTeam: MatchTeam, val secondaryTeam: MatchTeam) : BoxScoreItem(BoxScoreItemType.TEAM_SELECTOR)
