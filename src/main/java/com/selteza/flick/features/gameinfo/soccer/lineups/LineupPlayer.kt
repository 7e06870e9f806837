/*
 * One row pairing a home and an away player; number, name and toggle may be null, and times may be
 * empty.
 */
package com.selteza.flick.features.gameinfo.soccer.lineups

data class LineupPlayer(
    val homeNumber: Int?,
    val homeName: String?,
    val homeSubstitutionType: LineupToggleState?,
    val homeSubstitutionTime: String,
    val awayNumber: Int?,
    val awayName: String?,
    val awaySubstitutionType: LineupToggleState?,
    val awaySubstitutionTime: String
) : LineupItem() {

    override val viewType: Int = 3
}
