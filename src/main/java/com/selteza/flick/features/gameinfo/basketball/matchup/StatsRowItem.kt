/*
 * Wraps a MatchStatEntity as a matchup row; view type 3 has no case of its own, so the adapter's
 * fallback stats holder draws it.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup

import com.selteza.flick.features.gameinfo.soccer.stats.MatchStatEntity

data class StatsRowItem(val statsRow: MatchStatEntity) : BasketballMatchupItem() {
    override val viewType = 3

    override fun toString(): String = "FourQuarterStatsRow(statsRow=$statsRow)"
}
