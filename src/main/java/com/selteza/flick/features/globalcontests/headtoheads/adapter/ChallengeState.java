/*
 * Three states of a challenge: empty, unresolved or resolved.
 */
package com.selteza.flick.features.globalcontests.headtoheads.adapter;

public enum ChallengeState {
    EMPTY_CHALLENGE,
    UNRESOLVED_CHALLENGE,
    RESOLVED_CHALLENGE
}
