/*
 * Holds both players' answers to one pick for an ANSWER row; toString gives a fixed log label.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

data class HeadToHeadAnswerEntity(
    val ownAnswer: PicksAnswerData,
    val opponentAnswer: PicksAnswerData
) : HeadToHeadEntity(PickViewType.ANSWER) {

    override fun toString() =
        "GlobalContestHeadToHeadPicksAnswerEntity(ownAnswer=$ownAnswer, opponentAnswer=$opponentAnswer)"
}
