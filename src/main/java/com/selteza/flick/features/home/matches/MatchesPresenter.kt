/*
 * Turns the home screen's selected team or group into a live list of match rows and opens a
 * match's chat. attachView starts observeMatches, which follows selectedDataSourceSubject. The
 * matches are sorted and split into live, upcoming and result sections under headers, and the list
 * or an empty state goes to the view. openMatchChat reads the current data source once, loads a
 * channel that fits its type, and sends the home view to that conversation. Both flows add their
 * subscriptions to getDisposables() and deliver results on the main thread.
 */
package com.selteza.flick.features.home.matches

import com.selteza.flick.R
import com.selteza.flick.data.model.comms.MatchStateCategory
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.repository.FlickPickRepository
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.base.UserHomeItemPresenter
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.features.userhome.UserHomeViewModel
import com.selteza.flick.home.adapter.HomeEmptyStateEntity
import com.selteza.flick.home.adapter.HomeEntity
import com.selteza.flick.home.adapter.HomeMatchEntity
import com.selteza.flick.home.adapter.HomeSubsectionHeaderEntity
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.util.Comparator

class MatchesPresenter constructor(
        val userHomeScreenState: UserHomeViewModel,
        userUseCase: FriendUserRepository,
        private val groupUseCase: UserGroupRepository,
        private val matchUseCase: MatchRepository,
        flickPicksUseCase: FlickPickRepository
) : UserHomeItemPresenter<MatchesMvpView>(userHomeScreenState, userUseCase, groupUseCase) {

    //Use a single item expand Action if multiple items want to expand
    private var isExpandPending = false

    /**
     * Action attached to a section header; invoking it switches the view to the home tab.
     */
    private inner class ExpandAction : () -> Unit {
        override fun invoke() {
            navigateHome()
        }
    }

    /**
     * Only the first header built after isExpandPending is reset gets an action; later headers get
     * null. With live and upcoming matches, for example, the live header receives an ExpandAction
     * and the upcoming header receives null.
     */
    private fun createExpandAction(): (() -> Unit)? {
        if (isExpandPending) {
            return null
        }
        isExpandPending = true
        return ExpandAction()
    }

    /**
     * switchMap drops the previous inner stream whenever a new data source is selected, so matches
     * for a team or group that is no longer selected stop arriving.
     */
    private fun observeMatches() {
        mvpView?.showLoading(true)
        val dataSource: Observable<List<Match>> = userHomeScreenState
                .selectedDataSourceSubject
                .switchMap { dataSource ->
                    when (dataSource.type) {
                        UserHomeViewModel.DataSourceType.TEAM ->
                            matchUseCase.observeRecentMatches(listOf(dataSource.id))
                        UserHomeViewModel.DataSourceType.GROUP ->
                            groupUseCase.getGroup(dataSource.id)
                                    .distinctUntilChanged(GroupLinksChangedPredicate)
                                    .switchMap {
                                        // A group with null linkedTeamsIds asks for recent matches
                                        // of an empty id list.
                                        matchUseCase.observeRecentMatches(it.linkedTeamsIds ?: emptyList())
                                    }
                    }
                }
                .compose(SchedulerUtils.ioToMain())
        // After an error the Rx stream ends, so the list gets no further updates until
        // observeMatches runs again on the next attachView.
        getDisposables().add(dataSource.subscribeBy(
                { error ->
                    mvpView?.showLoading(false)
                    homeView?.showGeneralError()
                    Timber.e(error)
                },
                onNext = { matchItems ->
                    mvpView?.showLoading(false)
                    val items = buildListItems(
                            matchItems.sortedWith(TitleTieBreakComparator(StartDateAscComparator())))
                    if (items.size == 0) {
                        // Matches arrive sorted by start date ascending, with the title breaking
                        // ties. The result is empty when no match is LIVE, PRE_GAME or POST_GAME,
                        // because matches in any other category are dropped.
                        showEmptyState()
                    } else {
                        mvpView?.displayMatchEntities(items)
                    }
                }))
    }

    private fun showEmptyState() {
        val items = ArrayList<HomeEntity>()
        // Builds a fresh ExpandAction directly rather than through createExpandAction, so
        // isExpandPending is left untouched.
        items.add(HomeSubsectionHeaderEntity(R.string.games, ExpandAction()))
        items.add(HomeEmptyStateEntity(R.string.empty_matches_text, null))
        mvpView?.displayMatchEntities(items)
    }

    private fun navigateHome() {
        mvpView?.navigateToHomeTab()
    }

    /**
     * Live and upcoming matches keep the ascending order they arrive in, while results are
     * re-sorted newest first. For example, with one live and two finished matches, the output is a
     * live header, one row, a results header and two rows.
     */
    private fun buildListItems(matches: List<Match>): List<HomeEntity> {
        val liveTeams = matches.filter { it.categoryFromState == MatchStateCategory.LIVE }
        val upcomingTeams = matches.filter { it.categoryFromState == MatchStateCategory.PRE_GAME }
        val completedTeams = matches.filter { it.categoryFromState == MatchStateCategory.POST_GAME }
                .sortedWith(StartDateDescComparator())

        val items = ArrayList<HomeEntity>()
        // Reset on every rebuild so the first non-empty section's header gets the expand action
        // again.
        isExpandPending = false

        if (liveTeams.isNotEmpty()) {
            items.add(HomeSubsectionHeaderEntity(R.string.live_matches, createExpandAction()))
            liveTeams.forEach { items.add(HomeMatchEntity(it, LiveMatchClickHandler.instance)) }
        }
        if (upcomingTeams.isNotEmpty()) {
            items.add(HomeSubsectionHeaderEntity(R.string.upcoming, createExpandAction()))
            upcomingTeams.forEach { items.add(HomeMatchEntity(it, UpcomingMatchClickHandler.instance)) }
        }
        if (completedTeams.isNotEmpty()) {
            items.add(HomeSubsectionHeaderEntity(R.string.results, createExpandAction()))
            completedTeams.forEach { items.add(HomeMatchEntity(it, ResultMatchClickHandler.instance)) }
        }
        return items
    }

    private object LiveMatchClickHandler : (Match) -> Unit {
        override fun invoke(match: Match) {

        }

        val instance = this
    }

    private object UpcomingMatchClickHandler : (Match) -> Unit {
        override fun invoke(match: Match) {

        }

        val instance = this
    }

    private object ResultMatchClickHandler : (Match) -> Unit {
        override fun invoke(match: Match) {

        }

        val instance = this
    }

    //region Opening Match Chat
    private object ChannelIdentity : Function<Channel, Channel> {
        /**
         * Identity mapping that only fixes the element type, so both branches of openMatchChat fit
         * Single<out Conversation>.
         */
        override fun apply(t: Channel) = t

        val instance = this
    }

    private object GlobalMatchChannelIdentity : Function<GlobalMatchChannel, GlobalMatchChannel> {
        override fun apply(t: GlobalMatchChannel) = t

        val instance = this
    }

    /**
     * Set while a chat lookup is in flight; repeated calls return at once until a success or error
     * clears it.
     */
    private var isOpeningChat = false
    override fun openMatchChat(matchId: String) {
        if (isOpeningChat) {
            return
        }
        isOpeningChat = true
        mvpView?.showLoading(true)

        // The subject's value is null if no data source has been emitted yet; a null type falls
        // into the else branch and fails with an error.
        val dataSource = userHomeScreenState.selectedDataSourceSubject.value
        val conversationType = dataSource?.type
        val single: Single<out Conversation> = when (conversationType) {
            UserHomeViewModel.DataSourceType.GROUP ->
                matchUseCase.observeChannel(matchId, dataSource!!.id)
                        .map { it!! }.map(ChannelIdentity.instance)
            UserHomeViewModel.DataSourceType.TEAM ->
                matchUseCase.getGlobalChannel(matchId, dataSource!!.id)
                        .map { it!! }.map(GlobalMatchChannelIdentity.instance)
            else ->
                Single.error(Exception())
        }
        val chatSingle = single.compose(SchedulerUtils.ioToMain())
        // The flag is cleared in both the error and success callbacks, so a later call can proceed
        // whichever way this lookup ends.
        getDisposables().add(chatSingle.subscribeBy(
                { error ->
                    isOpeningChat = false
                    mvpView?.showLoading(false)
                    homeView?.showGeneralError(R.string.no_chat_error)
                    Timber.e(error)
                },
                { newConversation ->
                    isOpeningChat = false
                    mvpView?.showLoading(false)
                    homeView?.navigateToConversation(newConversation)
                }
        ))
    }
    //endregion

    //region Override MvpPresenter
    override fun attachView(userHomeMvpView: UserHomeMvpView, mvpView: MatchesMvpView) {
        super.attachView(userHomeMvpView, mvpView)
        Timber.e("Attach MatchesPresenter")
        // Each attach starts a new subscription, and the loading indicator is shown until the
        // first emission or an error.
        observeMatches()
    }
    //endregion

    //region Private helpers

    private class StartDateAscComparator : Comparator<Match> {
        /**
         * compareValues orders null start dates before non-null ones.
         */
        override fun compare(left: Match, right: Match) = compareValues(left.startDate, right.startDate)
    }

    private class StartDateDescComparator : Comparator<Match> {
        /**
         * Swapping the arguments reverses the order. For start dates of 10 and 20, the match at 20
         * sorts first.
         */
        override fun compare(left: Match, right: Match) = compareValues(right.startDate, left.startDate)
    }

    private class TitleTieBreakComparator(private val comparator: Comparator<Match>) : Comparator<Match> {

        /**
         * Only an exact tie in the wrapped comparator falls through to the title comparison. For
         * example, two matches starting at 10 with titles "B" and "A" come out as "A", then "B".
         */
        override fun compare(left: Match, right: Match): Int {
            val initialResult = comparator.compare(left, right)
            return if (initialResult == 0) {
                compareValues(left.infoTitleString(), right.infoTitleString())
            } else {
                initialResult
            }
        }
    }

    private object GroupLinksChangedPredicate : BiPredicate<Group, Group> {
        /**
         * Returning true marks two groups as unchanged, so distinctUntilChanged suppresses the
         * emission. A group update re-queries matches only when the linked sports or linked team
         * ids change.
         */
        override fun test(previous: Group, new: Group) =
                previous.linkedSports == new.linkedSports && previous.linkedTeamsIds == new.linkedTeamsIds
    }
    //endregion
}
