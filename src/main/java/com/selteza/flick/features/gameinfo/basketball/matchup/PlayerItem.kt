/*
 * Wraps one player's box-score line as a matchup row, drawn by PlayerViewHolder under view type 5.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup

import com.selteza.flick.data.model.entities.MatchPlayer

data class PlayerItem(
    val player: MatchPlayer
) : BasketballMatchupItem() {
    override val viewType = 5

    override fun toString(): String = "FourQuarterPlayer(player=$player)"
}
