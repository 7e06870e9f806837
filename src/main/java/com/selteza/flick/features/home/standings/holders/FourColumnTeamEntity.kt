/*
 * Holds one team row of a four-column table as ready-to-show strings. It is tagged
 * FOUR_COLUMN_TEAM, so the adapter builds a FourColumnTeamViewHolder for it.
 */
package com.selteza.flick.features.home.standings.holders

class FourColumnTeamEntity(
        val position: String,
        val logoUrl: String,
        val teamName: String,
        val columnOne: String,
        val columnTwo: String,
        val columnThree: String,
        val columnFour: String
) : StandingsEntity(StandingsItemType.FOUR_COLUMN_TEAM)
