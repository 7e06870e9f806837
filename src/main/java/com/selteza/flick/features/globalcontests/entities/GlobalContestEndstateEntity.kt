/*
 * Holds the row data for the end-state screen, tagged ENDSTATE_SCREEN: a banner URL plus place-bet
 * and no-thanks click handlers. Equality and hash use the banner URL alone.
 */
package com.selteza.flick.features.globalcontests.entities

data class GlobalContestEndstateEntity(
    val referralBannerUrl: String,
    val onPlaceBetClicked: () -> Unit,
    val onNoThanksClicked: () -> Unit
) : GlobalContestEntity(GlobalContestScreen.ENDSTATE_SCREEN) {

    // Callbacks are left out of equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as GlobalContestEndstateEntity

        if (referralBannerUrl != other.referralBannerUrl) return false

        return true
    }

    override fun hashCode(): Int = referralBannerUrl.hashCode()
}
