/*
 * Base class for box-score list rows; each subclass fixes its row type.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore

abstract class BoxScoreItem(val type: BoxScoreItemType)
