/*
 * Data for a question row: its text, points, the participant's answer, and the callback run when
 * its edit button is clicked.
 */
package com.selteza.flick.features.poll.editglobalpredictions.adapter

data class EditGlobalPredictionQuestionEntity(
    private val questionId: String,
    val questionText: String,
    val questionPointsValue: Float,
    val participantAnswerText: String,
    private val displayEdit: Boolean,
    val onClickEditQuestion: () -> Unit
) : EditGlobalPredictionEntity(PredictionItemType.QUESTION)
