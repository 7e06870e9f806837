/*
 * Holds the data and click callbacks for the contest intro screen, tagged with the INTRO_SCREEN
 * type. equals and hashCode use the same eight data fields and leave out the three callbacks. As a
 * result, two entities with the same content compare equal even when their lambdas differ.
 */
package com.selteza.flick.features.globalcontests.entities

class IntroEntity(val contestTitle: String,
                        val firstPrize: String,
                        val jackpotPrize: String,
                        val matchTime: String,
                        val primaryTeamUrl: String,
                        val secondaryTeamUrl: String,
                        val challenger: Challenger?,
                        val contestActive: Boolean,
                        val onStartContestClicked: () -> Unit,
                        val onTsAndCsClicked: () -> Unit,
                        val onBackClicked: () -> Unit) : GlobalContestEntity(
    type = GlobalContestScreen.INTRO_SCREEN){

    /**
     * Equality requires the exact same runtime class, then compares the fields one by one, ending
     * with the nullable challenger.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as IntroEntity
        if (contestTitle != other.contestTitle) return false
        if (firstPrize != other.firstPrize) return false
        if (jackpotPrize != other.jackpotPrize) return false
        if (matchTime != other.matchTime) return false
        if (primaryTeamUrl != other.primaryTeamUrl) return false
        if (secondaryTeamUrl != other.secondaryTeamUrl) return false
        if (contestActive != other.contestActive) return false
        return challenger == other.challenger
    }

    /**
     * Combines the same fields that equals compares, using the 31-multiplier pattern, so equal
     * entities get equal hashes. A null challenger contributes 0.
     */
    override fun hashCode(): Int {
        var result = contestTitle.hashCode()
        result = 31 * result + firstPrize.hashCode()
        result = 31 * result + jackpotPrize.hashCode()
        result = 31 * result + matchTime.hashCode()
        result = 31 * result + primaryTeamUrl.hashCode()
        result = 31 * result + secondaryTeamUrl.hashCode()
        result = 31 * result + contestActive.hashCode()
        result = 31 * result + (challenger?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every property, callbacks included, under the name GlobalContestIntroEntity.
     */
    override fun toString(): String {
        return "GlobalContestIntroEntity(contestTitle=$contestTitle, firstPrize=$firstPrize, jackpotPrize=$jackpotPrize, matchTime=$matchTime, primaryTeamUrl=$primaryTeamUrl, secondaryTeamUrl=$secondaryTeamUrl, challenger=$challenger, contestActive=$contestActive, onStartContestClicked=$onStartContestClicked, onTsAndCsClicked=$onTsAndCsClicked, onBackClicked=$onBackClicked)"
    }
}
