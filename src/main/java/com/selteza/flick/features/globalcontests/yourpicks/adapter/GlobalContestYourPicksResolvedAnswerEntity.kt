/*
 * Row model for a settled pick, showing both answers, points earned and a three-way correctness
 * grade.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

data class GlobalContestYourPicksResolvedAnswerEntity(
    val questionText: String,
    val participantAnswerText: String,
    val correctAnswerText: String,
    val pointsEarned: Int,
    val correctness: Correctness
) : YourPicksEntity(YourPicksRowType.RESOLVED_ANSWER) {

    enum class Correctness {
        CORRECT, NEARLY_CORRECT, INCORRECT
    }
}
