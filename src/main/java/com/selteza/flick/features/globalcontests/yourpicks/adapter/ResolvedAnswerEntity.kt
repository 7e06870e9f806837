/*
 * Holds both players' graded answers for one RESOLVED_ANSWER row; toString gives a fixed log label
 * instead of the generated one.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

data class ResolvedAnswerEntity(
    val ownAnswer: ResolvedPicksAnswerData,
    val opponentAnswer: ResolvedPicksAnswerData
) : HeadToHeadEntity(PickViewType.RESOLVED_ANSWER) {

    override fun toString() =
        "GlobalContestHeadToHeadPicksResolvedAnswerEntity(ownAnswer=$ownAnswer, opponentAnswer=$opponentAnswer)"
}
