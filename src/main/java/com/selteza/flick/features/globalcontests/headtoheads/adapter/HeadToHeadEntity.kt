/*
 * Sealed base of the head-to-head row entities, where each subclass fixes its ChallengeState in
 * type.
 */
package com.selteza.flick.features.globalcontests.headtoheads.adapter

sealed class HeadToHeadEntity(
    val type: ChallengeState
)
