/*
 * Holds one stats row: the name as a string resource id, the home and away value texts, color
 * resource ids and a size choice.
 */
package com.selteza.flick.features.gameinfo.soccer.stats

import com.selteza.flick.R
import com.selteza.flick.data.model.comms.MatchStatType

data class MatchStatEntity(
    val name: Int,
    val statType: MatchStatType,
    val homeValue: String,
    val awayValue: String,
    val homeStatTextColor: Int,
    val awayStatTextColor: Int,
    val textSize: StatsTextSize,
    val statNameTextColor: Int = R.color.flick_text_one
)
