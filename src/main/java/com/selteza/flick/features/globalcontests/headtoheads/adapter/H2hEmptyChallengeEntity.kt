/*
 * Holds the display data for an empty head-to-head challenge row, tagged EMPTY_CHALLENGE.
 */
package com.selteza.flick.features.globalcontests.headtoheads.adapter

data class H2hEmptyChallengeEntity(
    val userName: String,
    val userAvatarUrl: String,
    val matchStartStatus: String,
    val daysRemaining: String,
    val hoursRemaining: String,
    val minutesRemaining: String,
    val onClickUserCta: () -> Unit,
    val onClickFriendCta: () -> Unit
) : HeadToHeadEntity(ChallengeState.EMPTY_CHALLENGE)
