/*
 * Wraps one match player as a box-score row tagged as a defensive player.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore

import com.selteza.flick.data.model.entities.MatchPlayer

data class DefensivePlayerItem(val player: MatchPlayer) : BoxScoreItem(BoxScoreItemType.DEFENSIVE_PLAYER) {
    /**
     * The label drops the Item suffix of the class name.
     */
    override fun toString(): String = "DefensivePlayer(player=$player)"
}
