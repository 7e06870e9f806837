/*
 * Row kinds of the picks score list: player, heading and total score.
 */
package com.selteza.flick.data.model.entities.chat

enum class PicksScoreListViewType {
    PLAYER,
    HEADING,
    TOTAL_SCORE
}
