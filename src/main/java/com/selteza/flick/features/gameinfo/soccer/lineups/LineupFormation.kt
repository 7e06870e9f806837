/*
 * Row holding both teams' formation strings, either possibly null.
 */
package com.selteza.flick.features.gameinfo.soccer.lineups

data class LineupFormation(
    val homeFormation: String?,
    val awayFormation: String?
) : LineupItem() {

    override val viewType: Int = 2
}
