/*
 * Holds one three-column team row as display strings, tagged THREE_COLUMN_TEAM so the adapter
 * binds it with StandingsTeamViewHolder.
 */
package com.selteza.flick.features.home.standings.holders

class ThreeColumnTeamEntity(
        val position: String,
        val logoUrl: String,
        val teamName: String,
        val columnOne: String,
        val columnTwo: String,
        val columnThree: String
) : StandingsEntity(StandingsItemType.THREE_COLUMN_TEAM)
