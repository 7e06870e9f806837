/*
 * Loads a poll's global leaderboard and hands it to the attached view. attachView copies the poll,
 * group and team ids from the view and starts the load. The load combines the participant list,
 * the user's own entry and the poll, and every combined emission rebuilds the board. Rows are
 * ordered by position, then winner status, then name, and tied positions are labelled "=". The
 * user's own row is resolved separately, with a fallback built from session data.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.LeaderboardParticipant
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollParticipant
import com.selteza.flick.data.model.entities.WinnerStatus
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class GlobalPredictionsLeaderboardPresenter(
    private val globalContestsUseCase: PollRepository
) : BasePresenter<GlobalPredictionsLeaderboardMvpView>() {

    /**
     * Session values are read once, when the presenter is built, so this instance does not see
     * later changes.
     */
    private val session = globalContestsUseCase.dataManager.preferencesWrapper
    private val analytics = globalContestsUseCase.dataManager.analyticsWrapper
    private val userId: String = session.userId
    private val userName: String? = session.userName
    private val userAvatarUrl: String? = session.avatar

    /**
     * Limits the analytics event to one send per presenter, even though the combined stream can
     * emit many times.
     */
    private var analyticsSent: Boolean = false

    /**
     * Set in attachView; reading it before then throws.
     */
    private lateinit var pollId: String
    private var groupId: String? = null
    private var teamId: String? = null

    fun onParticipantSelected(participant: LeaderboardParticipant) {
        // Selection has no effect on this leaderboard
    }

    private val positionRanker
        get() = PositionRanker

    /**
     * Participants without a name map to null, so mapNotNull drops them. A participant listed in
     * prizeWinners becomes JACKPOT_WINNER when the poll's jackpotWinners flag is set, and WINNER
     * otherwise.
     */
    private fun toLeaderboardParticipant(participant: PollParticipant, poll: Poll): LeaderboardParticipant? = participant.name?.let { participantName ->
        LeaderboardParticipant(
            id = participant.id,
            name = participantName,
            avatarUrl = participant.avatarURL,
            position = participant.rank,
            positionDescription = null,
            points = participant.points?.toFloat(),
            winnerStatus = when {
                poll.prizeWinners.contains(participant.id) && poll.jackpotWinners -> WinnerStatus.JACKPOT_WINNER
                poll.prizeWinners.contains(participant.id) -> WinnerStatus.WINNER
                else -> WinnerStatus.NOT_WINNER
            },
            possibleWinnings = poll.firstPrize
        )
    }

    private fun trackLeaderboardViewed(participant: PollParticipant, sport: String?) {
        if (!analyticsSent) {
            analyticsSent = true
            analytics.trackEvent("viewed_global_contest_leaderboard", mapOf(
                "contest_id" to pollId,
                "group_id" to groupId,
                "team_id" to teamId,
                "sport" to sport,
                "user_id" to userId,
                "entered" to participant.doesExist
            ))
        }
    }

    private fun loadLeaderboard() {
        mvpView?.setLoading(true)

        // combineLatest waits until all three sources have emitted, then emits on any change with
        // the latest value of each. The !! maps send a null own entry or a null poll to the error
        // handler.
        Observables.combineLatest(
            globalContestsUseCase.observePollParticipants(pollId),
            globalContestsUseCase.observePollParticipant(pollId, userId).map { it!! },
            globalContestsUseCase.observePoll(pollId).map { it!! }
        )
            .compose(SchedulerUtils.ioToMain())
            .also { observable ->
                compositeDisposable += observable.subscribeBy(
                        {
                            mvpView?.setLoading(false)
                            mvpView?.showError()
                            Timber.e(it)
                        },
                        onNext = { (pollParticipants, currentUserPollParticipant, poll) ->
                            trackLeaderboardViewed(currentUserPollParticipant, poll.sportType)
                            mvpView?.setLoading(false)
                            buildLeaderboard(pollParticipants, currentUserPollParticipant, poll)
                        }
                    )
            }
    }

    /**
     * Takes a copy of the user's ranked row, so changing its description leaves the "=" on the
     * list row intact; without one it uses the mapped own entry. The description then becomes the
     * plain position. If neither exists, a row without position or points is built from session
     * data.
     */
    private fun resolveOwnParticipant(leaderboardParticipants: List<LeaderboardParticipant>, ownParticipant: LeaderboardParticipant?): LeaderboardParticipant = (leaderboardParticipants.firstOrNull { it.id == userId }?.copy() ?: ownParticipant)
        ?.apply { positionDescription = position.toString() }
        ?: LeaderboardParticipant(
            id = userId,
            name = userName,
            avatarUrl = userAvatarUrl,
            position = null,
            positionDescription = null,
            points = null,
            winnerStatus = WinnerStatus.NOT_WINNER,
            possibleWinnings = null
        )

    private fun buildLeaderboard(pollParticipants: List<PollParticipant>, currentUserPollParticipant: PollParticipant, poll: Poll) {
        val participants = pollParticipants.toList().mapNotNull { toLeaderboardParticipant(it, poll) }
        // Sorts by position with nulls first, breaks ties by winner status, then by name ignoring
        // case.
        val comparator = NameComparator(WinnerStatusComparator(PositionComparator<LeaderboardParticipant>()))
        // For sorted positions 1, 2, 2, 3, the ranker labels the rows "1", "2", "=", "3".
        val value = participants
            .sortedWith(comparator)
            .foldIndexed(mutableListOf(), positionRanker)
        val ownParticipant = resolveOwnParticipant(value, toLeaderboardParticipant(currentUserPollParticipant, poll))
        if (value.isNotEmpty()) {
            // The own row is shown only together with a non-empty list.
            mvpView?.showLeaderboardParticipants(ownParticipant, value)
        } else {
            mvpView?.showLeaderboardDataNotAvailable()
        }
    }

    override fun attachView(mvpView: GlobalPredictionsLeaderboardMvpView) {
        super.attachView(mvpView)
        groupId = mvpView.groupId
        teamId = mvpView.teamId
        pollId = mvpView.pollId
        loadLeaderboard()
    }
}
