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

    fun displayActiveContest(contest: Poll, match: Match, daysRemaining: String, hoursRemaining: String, minutesRemaining: String, onClickheaderStats: () -> Unit, onClickChallengeCta: () -> Unit)

    fun displayPendingContest(contest: Poll, match: Match, @StringRes infoTextStringRes: Int, onClickheaderStats: () -> Unit)

    fun displayEndedContest(contest: Poll, match: Match, infoTextStringRes: Int, onClickheaderStats: () -> Unit, onClickGameEvent: () -> Unit)

    fun displayResolvedContest(contest: Poll, match: Match, onClickViewLeaderboard: () -> Unit, onClickheaderStats: () -> Unit)

    fun shareChallengeLink(userSortableName: String, userTag: String, globalContestId: String)

    fun goToEditOrViewOwnPicks(contestId: String, contestSportType: String, groupId: String?, teamId: String?)

    fun goToContestLeaderBoard(contestId: String, groupId: String?, teamId: String?)

    fun goToMatchEvents(matchId: String)

    fun goToMatchStats(matchId: String)

    fun goToViewH2hPicks(contestId: String, friendId: String, sportType: String?, groupId: String?, teamId: String?, challengerId: String?)

    fun updateChallengeItems(items: List<HeadToHeadEntity>)
}
