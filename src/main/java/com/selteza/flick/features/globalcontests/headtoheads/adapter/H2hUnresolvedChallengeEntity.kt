/*
 * Data for a head-to-head challenge not yet resolved, tagged UNRESOLVED_CHALLENGE; the friend's
 * tap callback is optional and defaults to null.
 */
package com.selteza.flick.features.globalcontests.headtoheads.adapter

data class H2hUnresolvedChallengeEntity(
    val userName: String,
    val userAvatarUrl: String,
    val matchStartStatus: String,
    val friendId: String,
    val friendName: String,
    val friendAvatarUrl: String,
    val isFriendReady: Boolean,
    val isContestClosed: Boolean,
    val onClickUserCta: () -> Unit,
    val onClickFriendCta: (() -> Unit)? = null
) : HeadToHeadEntity(ChallengeState.UNRESOLVED_CHALLENGE)
