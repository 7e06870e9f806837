/*
 * Base for matchup list rows; each subclass fixes an integer view type.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup

abstract class BaseballMatchupItem {
    abstract val viewType:Int
}
