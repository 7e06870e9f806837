/*
 * Holds a question, the participant's answer and optional available points.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

data class PicksAnswerData(
    val questionText: String,
    val participantAnswerText: String,
    val pointsAvailable: Float? = null
)
