/*
 * Marks the scoreboard header row, and overtime sets whether its OT header shows.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup

class QuarterHeaderItem(
    val overtime: Boolean = false
) : BasketballMatchupItem() {
    /**
     * viewType returns this private field, which starts at 0 and is never reassigned here, so the
     * row maps to ScoreboardHeaderViewHolder.
     */
    private var quarter: Int = 0
    override val viewType: Int get() = quarter
}
