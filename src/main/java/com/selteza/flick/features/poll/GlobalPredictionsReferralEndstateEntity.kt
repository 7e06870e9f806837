/*
 * Carries everything the referral end-state slide shows: the poll, question and chosen option,
 * preformatted odds and winnings text, currency, locale, team logo URLs and referral link. It also
 * holds the numeric potential returns that are passed on when the referral button is tapped.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollOption
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.data.model.entities.ReferralLink

data class GlobalPredictionsReferralEndstateEntity(
    override val poll: Poll,
    val ownAvatarURL: String,
    val pollQuestion: PollQuestion,
    val pollParticipantOption: PollOption,
    val displayOdds: String,
    val userCurrency: String,
    val possibleWinningsString: String,
    val referralLink: ReferralLink,
    val rightLogoUrl: String,
    val leftLogoUrl: String,
    val locale: String,
    val potentialReturns: Float
): SlideEntity() {

}
