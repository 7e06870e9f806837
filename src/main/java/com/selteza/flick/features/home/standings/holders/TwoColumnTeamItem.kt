/*
 * Holds the display strings for one two-column team row, tagged TWO_COLUMN_TEAM.
 */
package com.selteza.flick.features.home.standings.holders

class TwoColumnTeamItem(
    val position: String,
    val logoUrl: String,
    val teamName: String,
    val columnOne: String,
    val columnTwo: String
) : StandingsEntity(StandingsItemType.TWO_COLUMN_TEAM)
