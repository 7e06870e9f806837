/*
 * Row holding both coach names, either of which may be null.
 */
package com.selteza.flick.features.gameinfo.soccer.lineups

data class LineupCoaches(
    val homeCoach: String?,
    val awayCoach: String?
) : LineupItem() {

    override val viewType: Int = 0
}
