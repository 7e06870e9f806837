/*
 * Wraps one match player as a box-score row tagged as a kicking player.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore

import com.selteza.flick.data.model.entities.MatchPlayer

data class KickingPlayerItem(val player: MatchPlayer) : BoxScoreItem(BoxScoreItemType.KICKING_PLAYER) {
    /**
     * The label drops the Item suffix of the class name.
     */
    override fun toString(): String = "KickingPlayer(player=$player)"
}
