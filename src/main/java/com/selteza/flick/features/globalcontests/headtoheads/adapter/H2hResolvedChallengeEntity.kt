/*
 * Holds the display data for a finished head-to-head challenge between the user and a friend,
 * tagged RESOLVED_CHALLENGE.
 */
package com.selteza.flick.features.globalcontests.headtoheads.adapter

data class H2hResolvedChallengeEntity(
    val userName: String,
    val userAvatarUrl: String,
    val userScore: String,
    val friendId: String,
    val friendName: String,
    val friendAvatarUrl: String,
    val friendScore: String,
    val h2hResult: ResolvedChallengeResult,
    val onClickCta: () -> Unit
) : HeadToHeadEntity(ChallengeState.RESOLVED_CHALLENGE) {

    enum class ResolvedChallengeResult {
        WON, LOST, DRAW;
    }
}
