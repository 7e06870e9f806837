/*
 * Contract between the head-to-head challenges screen and its presenter. The view exposes nullable
 * contest, group, team and challenger ids. Its display methods render an active, pending, ended or
 * resolved contest, each given click callbacks for the view to invoke. The go-to and share methods
 * hand navigation targets back to the view.
 */
package com.selteza.flick.features.globalcontests.headtoheads

import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.Poll
import androidx.annotation.StringRes
import com.selteza.flick.features.base.MvpView
import com.selteza.flick.features.globalcontests.headtoheads.adapter.HeadToHeadEntity

/**
 * The head-to-head challenges screen as its presenter sees it.
 */
interface HeadToHeadChallengesMvpView : MvpView {

    val contestId: String?

    val groupId: String?

    val teamId: String?

    val challengerId: String?

    fun closeChallengesActivity()

    /**
     * Remaining time arrives as three preformatted strings for days, hours and minutes. The two
     * lambdas run when the header stats or the challenge button are tapped.
     */
    fun displayActiveContest(contest: Poll, match: Match, daysRemaining: String, hoursRemaining: String, minutesRemaining: String, onClickheaderStats: () -> Unit, onClickChallengeCta: () -> Unit)

    /**
     * infoTextStringRes is a string resource id, not the text itself.
     */
    fun displayPendingContest(poll: Poll, match: Match, @StringRes infoTextStringRes: Int, closeMatchClicked: () -> Unit)

    fun displayEndedContest(poll: Poll, match: Match, infoTextStringRes: Int, closeMatchClicked: () -> Unit, matchEventsClicked: () -> Unit)

    fun displayResolvedContest(poll: Poll, match: Match, challengiesClicked: () -> Unit, closeMatchClicked: () -> Unit)

    fun shareChallengeLink(userSortableName: String, userTag: String, globalContestId: String)

    fun goToEditOrViewOwnPicks(pollId: String, sportType: String, groupId: String?, teamId: String?)

    fun goToContestLeaderBoard(pollId: String, groupId: String?, teamId: String?)

    fun goToMatchEvents(matchId: String)

    fun goToMatchStats(matchId: String)

    /**
     * Only pollId and friendId are required; the sport, group, team and match ids may be null.
     */
    fun goToViewH2hPicks(pollId: String, friendId: String, sportType: String?, groupId: String?, teamId: String?, matchId: String?)

    fun updateChallengeItems(items: List<HeadToHeadEntity>)
}
