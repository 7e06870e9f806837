/*
 * A row of the picks score list carrying only the total, with its view type fixed to TOTAL_SCORE.
 */
package com.selteza.flick.data.model.entities.chat

data class PicksScoreTotalEntity(val totalScore: String) : PicksScoreListEntity(PicksScoreListViewType.TOTAL_SCORE)
