/*
 * Referral banner row: the poll holding referral links and a callback that takes a link URL.
 */
package com.selteza.flick.features.poll.editglobalpredictions.adapter

import com.selteza.flick.data.model.entities.Poll

data class ReferralBannerEntity (
    val globalContest: Poll,
    val onClickReferral: (String) -> Unit
) : EditGlobalPredictionEntity(PredictionItemType.REFERRAL_BANNER)
