/*
 * Builds the poll or quiz list shown in one section of the user home screen. attachView reads the
 * poll type from the view and starts loadPolls. loadPolls follows the selected data source and,
 * for each source, merges the polls with the user's completion data. It then passes each merged
 * list to buildPollItems, which filters it, sorts it and turns it into header, selector and item
 * entities for displayPolls. The selector subject is shared state: a tap on the selector pushes a
 * new status, which re-runs the merged streams. pollType must be set by attachView before any list
 * is built.
 */
package com.selteza.flick.features.home.polls

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.UserGroupPoll
import com.selteza.flick.data.model.entities.UserPoll
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.PollRemoteRepository
import com.selteza.flick.features.base.UserHomeItemPresenter
import com.selteza.flick.home.adapter.HomeEmptyStateEntity
import com.selteza.flick.home.adapter.HomeEntity
import com.selteza.flick.home.adapter.HomePollEntity
import com.selteza.flick.home.adapter.HomeQuizEntity
import com.selteza.flick.home.adapter.HomeSelectorEntity
import com.selteza.flick.home.adapter.HomeSubsectionHeaderEntity
import com.selteza.flick.features.home.adapter.SelectorOptions
import com.selteza.flick.viewholders.PollViewHolder
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.features.userhome.UserHomeViewModel
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.Comparator
import timber.log.Timber

class PollsPresenter(
        val userHomeScreenState: UserHomeViewModel,
        userUseCase: FriendUserRepository,
        groupUseCase: UserGroupRepository,
        private val pollUseCase: PollRemoteRepository
) : UserHomeItemPresenter<PollsListMvpView>(userHomeScreenState, userUseCase, groupUseCase) {

    /**
     * Set only in attachView. buildPollItems and onItemClicked read it, so calling either before
     * attach throws UninitializedPropertyAccessException.
     */
    private lateinit var pollType: Poll.PollType

    /**
     * Supplies the userId used to query the current user's polls in combineUserPolls.
     */
    private val pollStatusSource = pollUseCase.dataManager.preferencesWrapper

    /**
     * Starts at NEW and replays its latest value to each new subscriber, so every merged stream
     * has a status at once. buildPollItems also reads its current value directly.
     */
    private val selectedStateOfPollSubject = BehaviorSubject.createDefault(SelectorOptions.NEW)

    // region View Actions
    private fun clickedPollViewItem(pollViewItem: PollViewHolder.PollViewItem) {
        // Reads the current value without subscribing. Both ids are null when no source is
        // selected yet or when the source lacks a team or group.
        val currentDataSource = userHomeScreenState.selectedDataSourceSubject.value
        val teamId = currentDataSource?.team?.id
        val groupId = currentDataSource?.group?.id

        homeView?.navigateToPoll(pollViewItem.id, pollViewItem.type.name, "home_screen",
                sectionId = groupId, subDiscussionId = teamId)
    }

    private fun longClickedPollViewItem(pollViewItem: PollViewHolder.PollViewItem) {
        val currentDataSource = userHomeScreenState.selectedDataSourceSubject.value
        // Only group sources offer the delete options (admins only, see longClickedDiscussionItem).
        if (currentDataSource?.type == UserHomeViewModel.DataSourceType.GROUP) {
            // Builds a minimal Poll carrying only the id, title and type taken from the view item.
            longClickedDiscussionItem(Poll(id = pollViewItem.id, title = pollViewItem.title, type = pollViewItem.type))
        }
    }

    private fun onBackClicked() {
        mvpView?.navigateToHomeTab()
    }

    private fun onClickSelector(statusIndex: Int) {
        // Any index other than 0 maps to COMPLETED, so both 1 and 5 select COMPLETED.
        val status = if (statusIndex == 0) SelectorOptions.NEW else SelectorOptions.COMPLETED
        selectedStateOfPollSubject.onNext(status)
    }
    // endregion

    // region Refresh
    private fun loadPolls(pollType: Poll.PollType) {
        mvpView?.applyDataLoading(true)

        // switchMap drops the previous source's inner stream when the selected source changes, so
        // polls from the old team or group stop arriving.
        val polls = userHomeScreenState.selectedDataSourceSubject
                .switchMap { dataSource: UserHomeViewModel.SelectableHomeDataSource ->
                    createPollsObservable(pollType, dataSource)
                }
                .compose(SchedulerUtils.ioToMain())

        // An error ends this subscription, so later source changes are no longer observed for this
        // attachment.
        getDisposables().add(polls.subscribeBy(onError = { throwable ->
            Timber.e(throwable)

            mvpView?.let {
                it.applyDataLoading(false)
                it.applyError()
            }
        }, onNext = { polls: List<Poll> ->
            mvpView?.applyDataLoading(false)
            buildPollItems(polls)
        }))
    }

    private fun createPollsObservable(type: Poll.PollType, dataSource: UserHomeViewModel.SelectableHomeDataSource): Observable<List<Poll>> {
        // The when covers both source types with no else branch, so adding a DataSourceType needs
        // a new branch here.
        return when (dataSource.type) {
            UserHomeViewModel.DataSourceType.GROUP -> {
                combineGroupPolls(dataSource.id, type)
            }
            UserHomeViewModel.DataSourceType.TEAM -> {
                combineUserPolls(dataSource.id, type)
            }
        }
    }

    private fun combineUserPolls(teamId: String, pollType: Poll.PollType): Observable<List<Poll>> {
        val polls = pollUseCase.listTeamPolls(pollType, teamId = teamId)

        // Only the user-poll query is re-run when the selector changes; the team poll list from
        // listTeamPolls is not queried again.
        val userPolls = selectedStateOfPollSubject.switchMap { status ->
            val userPollStatus = when (status) {
                SelectorOptions.NEW -> UserPoll.UserPollStatus.incomplete
                SelectorOptions.COMPLETED -> UserPoll.UserPollStatus.complete
            }
            pollUseCase.listUserPolls(pollStatusSource.userId, pollType, userPollStatus, teamId, null)
        }

        // combineLatest emits only after both streams have produced at least one value, and then
        // again on each later emission from either one.
        return Observable.combineLatest(polls, userPolls, PollsWithUserPollsCombiner())
    }

    private fun combineGroupPolls(groupId: String, pollType: Poll.PollType): Observable<List<Poll>> {
        val polls = pollUseCase.listRecentPolls(groupId, pollType)
        val userGroupPolls = pollUseCase.observeUserGroupPolls(groupId)
        // The combiner ignores the selector value. Including it makes a selector change re-emit
        // the same data, so buildPollItems filters the list again by the new status.
        return Observable.combineLatest(polls, userGroupPolls, selectedStateOfPollSubject, PollsWithGroupStatusCombiner())
    }
    // endregion

    // region Navigate and Notifications
    private fun observeMostRecentParticipants() {
        // Each emission is a pair whose first element is the user id whose avatar changed.
        getDisposables().add(userHomeScreenState.iconUrlChangesSubject
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(onError = { error -> Timber.e(error) },
                        onNext = { id -> mvpView?.updateAvatarsForUserId(id.first) }))
    }
    // endregion

    // region Data
    private fun buildPollItems(polls: List<Poll>) {
        // Apply filter on latest
        val selectedStatus = selectedStateOfPollSubject.value ?: SelectorOptions.NEW
        // A poll with isCompleted false but status ended goes to the COMPLETED list, not to NEW.
        val sortPolls = when(selectedStatus) {
            SelectorOptions.NEW -> polls
                    .filter { !it.isCompleted && it.status != Poll.PollState.ended }
                    .sortedWith(NewestFirstComparator())

            SelectorOptions.COMPLETED -> polls
                    .filter { it.isCompleted || it.status == Poll.PollState.ended }
                    .sortedWith(NewestCompletedFirstComparator())
        }

        // Load missing avatars
        val latestUserIds = sortPolls.mapNotNull { it.mostRecentParticipant?.id }
        val groupId = userHomeScreenState.selectedDataSourceSubject.value?.group?.id
        // groupId is null for team sources.
        loadMissingAvatars(latestUserIds, groupId)

        // Build items for recycler view
        val backClickFunction = { onBackClicked() }
        val selectorClickFunction = { selectedIndex: Int -> onClickSelector(selectedIndex) }

        val pollItemFunction = { pollViewItem: PollViewHolder.PollViewItem -> clickedPollViewItem(pollViewItem) }
        val pollLongClickFunction = { pollViewItem: PollViewHolder.PollViewItem -> longClickedPollViewItem(pollViewItem) }

        val quizItemFunction = { quizViewItem: PollViewHolder.PollViewItem -> clickedPollViewItem(quizViewItem) }
        val quizLongClickFunction = { quizViewItem: PollViewHolder.PollViewItem -> longClickedPollViewItem(quizViewItem) }

        // Items go in a fixed order: the header, then the selector, then either the poll items or
        // one empty-state entry.
        val data = ArrayList<HomeEntity>()

        // Header
        val headerLabelRes = when(pollType) {
            Poll.PollType.poll -> R.string.polls
            else -> R.string.quizzes
        }
        data.add(HomeSubsectionHeaderEntity(headerLabelRes, backClickFunction))

        // Selector
        val labelRes = when (pollType) {
            Poll.PollType.poll -> R.string.completed
            else -> R.string.results
        }
        data.add(HomeSelectorEntity(selectedStatus, labelRes, selectorClickFunction))

        // Data Items
        if (sortPolls.isNotEmpty()) {
            // Types other than poll and quiz map to null and are dropped. The empty check runs
            // before this mapping, so a list made only of such types shows header and selector
            // with no empty state.
            val pollItems = sortPolls.mapNotNull {
                when(it.type) {
                    Poll.PollType.poll -> {
                        HomePollEntity(PollViewHolder.PollViewItem.fromPoll(it, pollItemFunction, pollLongClickFunction))
                    }
                    Poll.PollType.quiz -> {
                        HomeQuizEntity(PollViewHolder.PollViewItem.fromPoll(it, quizItemFunction, quizLongClickFunction))
                    }
                    else -> null
                }
            }

            data.addAll(pollItems)
        } else {
            // Any pollType other than poll or quiz falls to resource 0.
            val emptyLabelRes = when {
                pollType == Poll.PollType.poll && selectedStatus == SelectorOptions.NEW -> R.string.polls_list_new_empty
                pollType == Poll.PollType.quiz && selectedStatus == SelectorOptions.NEW -> R.string.quiz_list_new_empty
                pollType == Poll.PollType.poll && selectedStatus == SelectorOptions.COMPLETED -> R.string.polls_list_completed_empty
                pollType == Poll.PollType.quiz && selectedStatus == SelectorOptions.COMPLETED -> R.string.quiz_list_completed_empty
                else -> 0
            }

            data.add(HomeEmptyStateEntity(emptyLabelRes, null))
        }

        // Update UI
        mvpView?.displayPolls(data)
    }

    /**
     * Joins team polls with the user's polls, keeping only polls that have a matching user poll.
     * For example, 3 team polls with user polls for 2 of them give a list of 2.
     */
    class PollsWithUserPollsCombiner : BiFunction<List<Poll>, List<UserPoll>, List<Poll>> {
        override fun apply(polls: List<Poll>, userPolls: List<UserPoll>): List<Poll> {
            return polls.filter { poll ->
                userPolls.any { it.id == poll.id }
            }.map { poll ->
                val userPoll = userPolls.firstOrNull { it.id == poll.id }
                // Completion is found by comparing the user poll's status string to the enum name.
                // The scores are converted to Double. With duplicate ids, firstOrNull takes the
                // first match.
                poll.copy(isCompleted = userPoll?.status == UserGroupPoll.UserGroupPollStatus.complete.name,
                        score = userPoll?.score?.toDouble(), maximumScore = userPoll?.maximumScore?.toDouble())
            }
        }
    }

    /**
     * Keeps every group poll. A poll with no entry in the map gets isCompleted false and null
     * scores. The selector argument t3 is not used.
     */
    class PollsWithGroupStatusCombiner : Function3<List<Poll>, Map<String, UserGroupPoll>, SelectorOptions, List<Poll>> {
        override fun apply(t1: List<Poll>, t2: Map<String, UserGroupPoll>, t3: SelectorOptions): List<Poll> {
            return t1.map { poll ->
                val userGroupPoll = t2[poll.id]
                val completed = userGroupPoll?.status == UserGroupPoll.UserGroupPollStatus.complete
                poll.copy(isCompleted = completed,
                        score = userGroupPoll?.score,
                        maximumScore = userGroupPoll?.maximumScore)
            }
        }
    }

    // endregion

    // region UserHomePresenter
    fun onItemClicked(item: GenericHomeDataItem) {
        // Picks the screen name passed to clickedDiscussionItem. Any other type sends an empty
        // name.
        val screenName = when (pollType) {
            Poll.PollType.poll -> "polls_screen"
            Poll.PollType.quiz -> "quizzes_screen"
            else -> ""
        }
        super.clickedDiscussionItem(item, screenName)
    }
    // endregion

    // region Attach
    override fun attachView(userHomeMvpView: UserHomeMvpView, mvpView: PollsListMvpView) {
        super.attachView(userHomeMvpView, mvpView)
        Timber.i("Attach PollsListPresenter")

        // Shows the loading state before the subscription starts. loadPolls sets it again and
        // clears it on the first result or error.
        mvpView.applyDataLoading(true)

        pollType = mvpView.getPollType()

        // Start Subscribing to main user state changes
        loadPolls(pollType)
        observeMostRecentParticipants()
    }
    // endregion

    // region Comparator
    class NewestFirstComparator: Comparator<Poll> {
        override fun compare(a1: Poll, a2: Poll): Int {
            return compareValues(a2.createdDate, a1.createdDate)
        }
    }
    /**
     * Uses the same createdDate newest-first order as NewestFirstComparator, with null dates
     * placed last.
     */
    class NewestCompletedFirstComparator: Comparator<Poll> {
        override fun compare(a1: Poll, a2: Poll): Int {
            return compareValues(a2.createdDate, a1.createdDate)
        }
    }
    // endregion
}
