/*
 * Enumerates four row kinds, from a referral banner through resolved answers.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter;

public enum YourPicksRowType {
    REFERRAL_BANNER,
    YOUR_PICKS_HEADER,
    ANSWER,
    RESOLVED_ANSWER
}
