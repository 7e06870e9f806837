/*
 * League heading row data: expansion flag, rank, standings visibility and the standings click
 * callback.
 */
package com.selteza.flick.features.home.scores.adapters

import com.selteza.flick.data.model.entities.League

class HeadingItem(
    val league: League,
    val isExpanded: Boolean,
    val rank: Int,
    val hasStandingsVisible: Boolean,
    val onStandingsClicked: () -> Unit
) : ScoreItem(ItemType.HEADING)
