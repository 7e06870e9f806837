/*
 * Base of every lineup row; viewType tells the row kinds apart.
 */
package com.selteza.flick.features.gameinfo.soccer.lineups

abstract class LineupItem {

    abstract val viewType: Int
}
