/*
 * The presenter reads ids, sport and type from the view. It drives a sportsbook picker, the intro,
 * the question slides and their results, and it can open the leaderboard, ask for an app update or
 * close the screen.
 */
package com.selteza.flick.features.poll

import androidx.annotation.StringRes
import com.selteza.flick.data.model.entities.SportsBook
import com.selteza.flick.features.base.MvpView

/**
 * The legacy global contest screen as its presenter sees it.
 */
interface GlobalPredictionsMvpView : MvpView {

    /**
     * A var, so the view can record whether the sportsbook picker is currently open.
     */
    var isDisplayingSportsbookSelect: Boolean

    val groupId: String?

    val teamId: String?

    val sportType: String

    val pollId: String

    val type: String

    /**
     * The view calls the callback once the user confirms a sportsbook, passing the choice back to
     * the presenter.
     */
    fun displaySportsbookSelector(onSportsbookConfirmed: (sportsbook: SportsBook) -> Unit)

    fun hideSportsbookSelector()

    fun showPollQuestionNumber(questionNumberString: String)

    fun showPollSpinner()

    fun hidePollSpinner()

    fun showUpdateAppError()

    fun finishActivity()

    fun initialiseQuestionSlides(initialSlideIndex: Int)

    fun navigateToSlide(slideIndex: Int)

    fun showIntroView(title: String, matchTime: String, primaryTeamURL: String, secondaryTeamURL: String, firstPrize: String, jackpotPrize: String)

    fun hideIntroView()

    fun showBackgroundImage(backgroundImage: String)

    fun updateAllSlides()

    fun showResultsForSlide(slideIndex: Int)

    fun navigateToLeaderboard(pollId: String, groupId: String?, teamId: String?)

    /** True while the chosen sportsbook is being saved. */
    fun updateSelectedSportsbookState(isSelected: Boolean) = showBlockingSpinner(isSelected)

    /**
     * The default body forwards to the inherited showGeneralError, so an implementing view need
     * not override it.
     */
    fun showGeneralErrorMessage() = showGeneralError()
}
