/*
 * Row model for an unresolved pick; its edit callback is wired only when canEdit is true.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

data class GlobalContestYourPicksAnswerEntity(
    val questionId: String,
    val questionText: String,
    val participantAnswerText: String,
    val canEdit: Boolean,
    val onClickEditQuestion: (() -> Unit)? = null
) : YourPicksEntity(YourPicksRowType.ANSWER)
