/*
 * Base for matchup list rows, each of which supplies an integer viewType.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup

abstract class BasketballMatchupItem {

    abstract val viewType: Int
}
