/*
 * Header row model; the points strings are read only when shouldDisplayPoints is true.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

data class GlobalContestYourPicksHeaderEntity(
    val shouldDisplayPoints: Boolean,
    val pointsEarned: String? = null,
    val maxPoints: String? = null
) : YourPicksEntity(YourPicksRowType.YOUR_PICKS_HEADER)
