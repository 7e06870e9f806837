/*
 * Holds a resolved question's texts, correctness grade and optional available points.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

data class ResolvedPicksAnswerData(
    val questionText: String,
    val participantAnswerText: String,
    val correctAnswerText: String,
    val correctness: GlobalContestYourPicksResolvedAnswerEntity.Correctness,
    val pointsAvailable: Float?
)
