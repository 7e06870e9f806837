/*
 * Box-score row wrapping one player listed under the receiving section.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore

import com.selteza.flick.data.model.entities.MatchPlayer

data class ReceivingPlayer(val player: MatchPlayer) : BoxScoreItem(BoxScoreItemType.RECEIVING_PLAYER)
