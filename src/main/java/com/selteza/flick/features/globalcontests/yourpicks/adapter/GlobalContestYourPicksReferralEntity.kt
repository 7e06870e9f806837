/*
 * Banner row model pairing an image URL with its click callback.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

data class GlobalContestYourPicksReferralEntity(
    val referralImageUrl: String,
    val onClickReferral: () -> Unit
) : YourPicksEntity(YourPicksRowType.REFERRAL_BANNER)
