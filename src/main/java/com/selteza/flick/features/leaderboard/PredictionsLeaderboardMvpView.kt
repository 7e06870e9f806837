/*
 * Contract between a leaderboard tab and its presenter: the presenter reads groupId and
 * leaderBoardTab, then calls back with participants, the no-data state, the option styles, the
 * info dialog or navigation.
 */
package com.selteza.flick.features.leaderboard

import com.google.firebase.Timestamp
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.features.base.MvpView

/**
 * A group prediction leaderboard tab as its presenter sees it.
 */
interface PredictionsLeaderboardMvpView : MvpView {

    val groupId: String

    val leaderBoardTab: Int

    fun navigateToMiniProfile(memberId: String, groupId: String)

    fun setLastOptionSelectedStyle()

    fun setThisOptionSelectedStyle()

    fun showLeaderBoarDataNoAvailable()

    fun showLeaderboardInfoDialog()

    /**
     * The three date methods return formatted text rather than drawing it.
     */
    fun showLeaderboardMonthDate(startDate: Timestamp): String

    fun showLeaderboardParticipants(myMember: Member, participants: List<Member>, leaderboardDates: String)

    fun showLeaderboardThisWeekDaysRemaining(endDate: Timestamp): String

    fun showLeaderboardWeeklyDates(startDate: Timestamp, endDate: Timestamp): String
}
