/*
 * Drives a group leaderboard screen: when a view attaches, the presenter reads the group id and
 * tab index from it, picks the current week or month and loads. Each load combines the
 * participants, the leaderboard's dates and the signed-in member, and every emission is ranked and
 * sent to the view with a period label. The tab index fixes weekly or monthly for the presenter's
 * life, while the this-or-last choice lives in leaderboardType. Rendering reads leaderboardType
 * again when data arrives.
 */
package com.selteza.flick.features.leaderboard

import com.selteza.flick.data.model.comms.LeaderboardType
import com.selteza.flick.data.model.entities.Leaderboard
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.base.MvpBasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class LeaderboardPresenter(private val groupUseCase: UserGroupRepository) :
    MvpBasePresenter<PredictionsLeaderboardMvpView>() {

    private lateinit var groupId: String
    /**
     * 0 selects weekly periods and any other value monthly ones; it is set from the view in
     * attachView.
     */
    private var leaderBoardTab: Int = 0
    /**
     * Chosen before each load and read again when results arrive, both to pick each member's score
     * by its id and to pick the period label.
     */
    private var leaderboardType: LeaderboardType = LeaderboardType.THIS_WEEK
    private val apiService: AnalyticsTracker = groupUseCase.dataManager.analyticsWrapper
    private val userStore = groupUseCase.dataManager.preferencesWrapper
    private val positionFunction = PositionAssigner
    /**
     * The running load, disposed before a new one starts so that a stream for the previous period
     * cannot overwrite the newer result.
     */
    private var leaderboardDisposable: Disposable? = null

//    Loads the participants, the leaderboard and the current user together, then shows the ranking
    private fun loadLeaderboard() {
        view?.showLoading(true)
        val leaderboardParticipantsObservable = groupUseCase.observeLeaderboardMembers(groupId, leaderboardType)
        val leaderboardObservable = groupUseCase.getLeaderboard(groupId, leaderboardType)
        val userObservable = groupUseCase.observeMember(groupId, userStore.userId)
        leaderboardDisposable?.dispose()
        // combineLatest emits only after all three sources have emitted, then again whenever any
        // one changes, so the ranking is rebuilt on every update; an error from any source ends
        // the stream.
        compositeDisposable.add(
                Observables.combineLatest(leaderboardParticipantsObservable, leaderboardObservable, userObservable)
                        .compose(SchedulerUtils.ioToMain<Triple<List<Member>, Leaderboard, Member>>())
                        .subscribeBy(
                                onError = {
                                    view?.showLoading(false)
                                    view?.showError()
                                    Timber.e(it)
                                },
                                onNext = {
                                    view?.showLoading(false)
                                    renderLeaderboard(it)
                                })
                        .also { leaderboardDisposable = it }
        )
    }

//    Ensures the right leaderboard timeline is displayed, whether it is this Week/this month or last Week/Last month
    private fun formatPeriodLabel(leaderboard: Leaderboard): String? {
        // Returns the label the view builds, or null when a needed date is missing: this week
        // needs the end date, last week needs both dates, and every other type needs the start
        // date.
        return when (leaderboardType) {
            LeaderboardType.THIS_WEEK -> leaderboard.endDate?.let { view?.showLeaderboardThisWeekDaysRemaining(it) }
            LeaderboardType.LAST_WEEK -> leaderboard.endDate?.let { end -> leaderboard.startDate?.let { view?.showLeaderboardWeeklyDates(it, end) } }
            else -> leaderboard.startDate?.let { view?.showLeaderboardMonthDate(it) }
        }
    }

    private fun selectThisPeriod() {
        leaderboardType = if (leaderBoardTab == 0) LeaderboardType.THIS_WEEK else LeaderboardType.THIS_MONTH
        view?.setThisOptionSelectedStyle()
        loadLeaderboard()
    }

//    Ensures the current logged in user is also displayed on the leaderboard;
//    a user who is not ranked but has points gets ">100" as position
    private fun resolveUserMember(participants: List<Member>, leaderboardUser: Member): Member {
        // A copy is used so the numeric position can replace a tie marker without changing the
        // list entry; for example, a user tied for 1st shows "=" in the list but "1" here.
        return participants.find { it.id == userStore.userId }?.copy()
                ?.also { it.leaderboardPositionString = it.leaderboardPosition.toString() }
                ?: leaderboardUser.let {
                    // The user is not among the ranked participants, so the passed-in member is
                    // mutated with its score for the current type, and any score marks it as
                    // ranked beyond the list.
                    it.leaderboardPoints = leaderboardUser.leaderboardsScores?.get(leaderboardType.id)
                    it.leaderboardPositionString = if (leaderboardUser.leaderboardPoints != null) ">100" else null
                    it
                }
    }

//    Method that calculates ranking
    private fun renderLeaderboard(data: Triple<List<Member>, Leaderboard, Member>) {
        val (leaderboardParticipants, leaderboard, leaderboardUser) = data
        val periodLabel = formatPeriodLabel(leaderboard) ?: ""

        // Scores are written onto the shared member objects in place, keyed by the current
        // leaderboard type.
        leaderboardParticipants.forEach { it.leaderboardPoints = it.leaderboardsScores?.get(leaderboardType.id) }
//                show participants that have leaderboardPoints, sort from highest to lowest points, ties by name
        val filterList = leaderboardParticipants
                .reversed()
                .filter { it.leaderboardPoints != null }
                .sortedWith(Comparator { prev, next ->
                    var comparison = compareValues(next.leaderboardPoints, prev.leaderboardPoints)
                    // Points are compared next against prev, so higher scores come first; ties
                    // fall back to case-insensitive names in ascending order, and since sortedWith
                    // is stable, members equal on both keep their reversed order.
                    if (comparison == 0) comparison = compareValues(prev.name.toLowerCase(), next.name.toLowerCase())
                    comparison
                })
                .foldIndexed(mutableListOf<Member>(), positionFunction)
        // After the fold, tied points share the earlier position: scores 50, 50 and 30 get
        // positions 1, 1 and 3, shown as "1", "=" and "3".
        val userMember = resolveUserMember(filterList, leaderboardUser)

        // With nobody scored, the no-data state is shown and the computed user row is not used.
        if (filterList.isNotEmpty()) {
            view?.showLeaderboardParticipants(userMember, filterList, periodLabel)
        } else {
            view?.showLeaderBoarDataNoAvailable()
        }

    }

    override fun attachView(mvpView: PredictionsLeaderboardMvpView) {
        super.attachView(mvpView)
        // These must be set before any load; groupId is lateinit, so calling showLeaderboardInfo
        // or openMiniProfile before attach throws.
        groupId = mvpView.groupId
        leaderBoardTab = mvpView.leaderBoardTab
        selectThisPeriod()
    }

//    To show users more info about leaderboard
    fun showLeaderboardInfo() {
        apiService.trackEvent("viewed_predictions_leaderboard_info", mutableMapOf("group_id" to groupId))
        view?.showLeaderboardInfoDialog()
    }

    fun selectLastPeriod() {
        // Picks the previous week or month by the fixed tab, then restyles and reloads.
        leaderboardType =
                if (leaderBoardTab == 0)
                    LeaderboardType.LAST_WEEK else LeaderboardType.LAST_MONTH
        view?.setLastOptionSelectedStyle()
        loadLeaderboard()
    }

    fun openMiniProfile(member: Member) {
        view?.navigateToMiniProfile(member.id, groupId)
    }

    /**
     * Same steps as selectThisPeriod, reached from the tab click.
     */
    fun onThisPeriodTabClicked() {
        leaderboardType =
                if (leaderBoardTab == 0)
                    LeaderboardType.THIS_WEEK else LeaderboardType.THIS_MONTH
        view?.setThisOptionSelectedStyle()
        loadLeaderboard()
    }
}
