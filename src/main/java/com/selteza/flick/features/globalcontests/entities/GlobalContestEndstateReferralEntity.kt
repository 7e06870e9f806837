/*
 * Holds the row data for the end-state referral screen, tagged ENDSTATE_REFERRAL_SCREEN. It
 * carries the banner URL, the contest question, the participant option, the odds, the currency and
 * the possible winnings, all as strings. It also carries place-bet and challenge-friends handlers.
 */
package com.selteza.flick.features.globalcontests.entities

data class GlobalContestEndstateReferralEntity(
    val referralBannerUrl: String,
    val contestQuestion: String,
    val contestParticipantOption: String,
    val displayOdds: String,
    val userCurrency: String,
    val possibleWinningsString: String,
    val onPlaceBetClicked: () -> Unit,
    val onChallengeFriendsClicked: () -> Unit
) : GlobalContestEntity(GlobalContestScreen.ENDSTATE_REFERRAL_SCREEN) {

    // Callbacks are left out of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass check rejects null and every other class, including subclasses, before the
        // cast below.
        if (javaClass != other?.javaClass) return false

        other as GlobalContestEndstateReferralEntity

        if (referralBannerUrl != other.referralBannerUrl) return false
        if (contestQuestion != other.contestQuestion) return false
        if (contestParticipantOption != other.contestParticipantOption) return false
        if (displayOdds != other.displayOdds) return false
        if (userCurrency != other.userCurrency) return false
        if (possibleWinningsString != other.possibleWinningsString) return false

        return true
    }

    /**
     * Folds the same six strings that equals compares, using the 31 multiplier, so any two equal
     * instances get the same hash; the callbacks never affect it.
     */
    override fun hashCode(): Int {
        var result = referralBannerUrl.hashCode()
        result = 31 * result + contestQuestion.hashCode()
        result = 31 * result + contestParticipantOption.hashCode()
        result = 31 * result + displayOdds.hashCode()
        result = 31 * result + userCurrency.hashCode()
        result = 31 * result + possibleWinningsString.hashCode()
        return result
    }
}
