/*
 * Contract between the global contest screen and its presenter. It covers ids read from the
 * screen, slide display and navigation commands, and show/hide pairs for the spinner and the
 * sportsbook selector.
 */
package com.selteza.flick.features.globalcontests

import com.selteza.flick.data.model.entities.SportsBook
import com.selteza.flick.features.base.MvpView
import com.selteza.flick.features.globalcontests.entities.GlobalContestEntity

/**
 * The global contest screen as its presenter sees it.
 */
interface GlobalContestMvpView : MvpView {

    /**
     * Both flags are var, so the presenter can record on the view whether the betting referral was
     * opened and whether the sportsbook selector is up.
     */
    var hasOpenedBettingReferral: Boolean

    var isDisplayingSportsbookSelect: Boolean

    val challengerId: String?

    val contestId: String

    val groupId: String?

    val sportType: String

    val teamId: String?

    val isClosedAndNotEntered: Boolean

    /**
     * initialSlide chooses which of the given entities is shown first.
     */
    fun displaySlideEntities(entities: List<GlobalContestEntity>, initialSlide: Int)

    /**
     * The callback receives the SportsBook that the user confirms.
     */
    fun displaySportsbookSelector(onSportsbookConfirmed: (SportsBook) -> Unit)

    fun exitContest()

    fun goToChallengeFriendsAndClose(contestId: String, groupId: String?, teamId: String?, usersOriginalChallengerId: String?)

    fun hideContestSpinner()

    fun hideSportsbookSelector()

    fun navigateToLeaderboard(contestId: String, groupId: String?, teamId: String?)

    fun navigateToLinkInAttachedBrowser(url: String)

    fun progressToSlide(slideIndex: Int)

    fun showContestSpinner()

    fun showErrorLoadingPolls()
}
