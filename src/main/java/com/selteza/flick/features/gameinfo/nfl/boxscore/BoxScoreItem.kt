package com.selteza.flick.features.gameinfo.nfl.boxscore

/**
 * Sealed, so a when over items can be exhaustive; each subclass passes its fixed type.
 */
sealed class BoxScoreItem(val type: BoxScoreItemType)
