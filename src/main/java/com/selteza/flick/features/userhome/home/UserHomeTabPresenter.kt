/*
 * Drives the home tab. It turns the user's linked teams and group metadata into a sorted list of
 * selectable sources. It keeps the chosen source in the view model's selectedDataSourceSubject and
 * in preferences. For that source it merges several live streams into one flat list of home
 * entities for the view. Data flows from observeUserSources to displaySelectableSources, which
 * emits on the subject. loadGroupData then switches to loadTeamItems or loadGroupItems, which
 * build raw data and then buildListItems before displayListEntities renders it. attachView must
 * run first, because it starts every subscription and registers each one in getDisposables. The
 * pollsById cache, the sources list, groupDisposable and the isOpeningConversation flag are shared
 * across these paths.
 */
package com.selteza.flick.features.userhome.home

import com.selteza.flick.R
import com.selteza.flick.home.adapter.HomeAdminEntity
import com.selteza.flick.home.adapter.HomeChannelEntity
import com.selteza.flick.home.adapter.HomeEmptyGroupStateEntity
import com.selteza.flick.home.adapter.HomeEntity
import com.selteza.flick.home.adapter.HomeGlobalContestEntity
import com.selteza.flick.home.adapter.HomeGroupHeaderEntity
import com.selteza.flick.home.adapter.HomeHeaderEntity
import com.selteza.flick.home.adapter.HomeMatchEntity
import com.selteza.flick.home.adapter.HomeNewsEntity
import com.selteza.flick.home.adapter.HomePollEntity
import com.selteza.flick.home.adapter.HomeQuizEntity
import com.selteza.flick.home.adapter.EmptyContentItem
import com.selteza.flick.viewholders.GroupAction
import com.selteza.flick.viewholders.HeaderAction
import com.selteza.flick.viewholders.PollViewHolder.PollViewItem
import com.selteza.flick.data.di.AndroidContextHolder
import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.comms.MatchStateCategory
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.Poll.PollState
import com.selteza.flick.data.model.entities.Poll.PollType
import com.selteza.flick.data.model.entities.UserGroupPoll
import com.selteza.flick.data.model.entities.UserGroupPoll.UserGroupPollStatus
import com.selteza.flick.data.model.entities.UserPoll
import com.selteza.flick.data.model.entities.UserPoll.UserPollStatus
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.GlobalChannel
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.data.repository.PollRemoteRepository
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.data.repository.TeamGroupRepository
import com.selteza.flick.features.base.UserHomeItemPresenter
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.features.userhome.UserHomeViewModel
import com.selteza.flick.features.userhome.UserHomeViewModel.DataSourceType
import com.selteza.flick.features.userhome.UserHomeViewModel.FragmentKey
import com.selteza.flick.features.userhome.UserHomeViewModel.SelectableHomeDataSource
import com.selteza.flick.datetime.isBeforeDaysFromNow
import com.selteza.flick.datetime.isWithinLastHours
import com.selteza.flick.datetime.isWithinLastMonths
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestoreException
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.ConcurrentHashMap
import com.selteza.flick.data.model.entities.User
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.viewholders.PollViewHolder
import com.selteza.flick.datetime.roundUpToNearestXSeconds
import io.reactivex.functions.BiPredicate
import io.reactivex.functions.Function
import java.util.Locale

/**
 * Passes the shared view model and the user and group repositories to the base presenter. The
 * analytics, session and preference helpers below are all read from userUseCase.dataManager.
 */
class UserHomeTabPresenter(
    val userHomeScreenState: UserHomeViewModel,
    private val userUseCase: FriendUserRepository,
    private val groupUseCase: UserGroupRepository,
    private val pollUseCase: PollRemoteRepository,
    private val globalContestsUseCase: PollRepository,
    private val teamUseCase: TeamGroupRepository,
    private val matchUseCase: MatchRepository,
) : UserHomeItemPresenter<UserHomeTabMvpView>(userHomeScreenState, userUseCase, groupUseCase) {

    /**
     * Each header entity carries one of these values, so the view knows which full subsection to
     * open. showSubsection and displaySubSection take it as is.
     */
    enum class HomeSubsection {
        GAMES,
        CONTESTS,
        QUIZZES,
        POLLS,
        NEWS,
        PODCASTS,
        CHATS,
    }


    // Latest update first (rounded to 30), ties ordered by id
    val homeItemsComparator =
        compareByDescending<GenericHomeDataItem> { it.lastUpdatedDate.roundUpToNearestXSeconds(30) }
            .thenBy { it.id }

    /**
     * Used by addContestItems. Contests are ordered by their status's globalContestSortOrder, then
     * by earliest closingDate, then by title, so the first element is what a list of only resolved
     * contests shows.
     */
    val pollsComparator = compareBy<Poll> { it.status.globalContestSortOrder }
        .thenBy { it.closingDate }
        .thenBy { it.title }

    /**
     * Orders matches by earliest startDate, with ties broken by infoTitleString. addGamesItem
     * filters this sorted list by match state.
     */
    val matchesComparator = compareBy<Match> { it.startDate }
        .thenBy { it.infoTitleString() }

    // A group only counts as changed when its linked sports or teams change
    val sameGroupLinks = BiPredicate<Group, Group> { previous, new ->
        previous.linkedSports == new.linkedSports && previous.linkedTeamsIds == new.linkedTeamsIds
    }

    /**
     * Maps a user to its linked team ids, the same value observeUserSources reads before its
     * distinctUntilChanged.
     */
    val userLinkedTeamsIds = Function<User, List<String>> { it.linkedTeamsIds }

    /**
     * Two items count as equal here when their content matches, whatever their other fields hold.
     */
    val sameItemContent = BiPredicate<UserHomeViewModel.Item, UserHomeViewModel.Item> { previous, new ->
        previous.content == new.content
    }

    // Case-insensitive ordering by title
    val sortItemsByTitle: (List<UserHomeViewModel.Item>) -> List<UserHomeViewModel.Item> = { items ->
        items.sortedBy { it.title.toLowerCase(Locale.getDefault()) }
    }

    val asGlobalMatchChannel = Function<GlobalMatchChannel, GlobalMatchChannel> { it }

    val asChannel = Function<Channel, Channel> { it }

    val ignoreMatch: (Match) -> Unit = { }

    val logError: (Throwable) -> Unit = { Timber.e(it) }


    /**
     * These three helpers all come from the data manager of the user repository, so they must
     * exist before this presenter is built.
     */
    private val analytics: AnalyticsTracker = userUseCase.dataManager.analyticsWrapper
    private val userSession: AndroidContextHolder = userUseCase.dataManager.applicationContextWrapper
    private val userPreferences: AppPreferences = userUseCase.dataManager.preferencesWrapper

    /**
     * The last list passed to the view, with isSelected already set. onSourceSelected re-renders
     * from it without waiting for observeUserSources to emit again.
     */
    private var sources: List<UserHomeViewModel.SelectableHomeDataSource> = emptyList()
    /**
     * Stops repeated calls to openMatchChat from starting more than one channel request. It is
     * reset on both success and error.
     */
    private var isOpeningConversation: Boolean = false
    /**
     * The subscription made by loadGroupData. displaySelectableSources starts a new one when this
     * is null or has been disposed, for example after the stream ended with an error.
     */
    private var groupDisposable: Disposable? = null
    /**
     * Caches full polls fetched by loadPoll. buildUserRawData reads it inside the combine function
     * of a stream subscribed on the io scheduler, while loadPoll writes to it in its subscriber
     * callback, so a concurrent map is used.
     */
    private val pollsById: MutableMap<String, Poll> = ConcurrentHashMap()

    /**
     * The base attach must come first so that mvpView and homeView are set before any subscription
     * can call them. The order of the observe calls below does not matter to each other.
     */
    override fun attachView(userHomeMvpView: UserHomeMvpView, mvpView: UserHomeTabMvpView) {
        super.attachView(userHomeMvpView, mvpView)
        Timber.e("ALEX attach UserHomeTabPres")
        observeUserSources()
        loadGroupData()
        observeHomeSection()
        observeSubsectionHiding()
        observeMostRecentAvatars()
        // detachView hides the leaderboard icon, so on reattach it is shown again when a group
        // source is still selected.
        val currentSource = userHomeScreenState.selectedDataSourceSubject.value
        if (currentSource?.type == DataSourceType.GROUP) userHomeMvpView.displayLeaderboardMenuIcon()
    }

    /**
     * Comparing only ids means a repeated emission of the same source, such as the one from
     * observeUserSources, does not restart its loads. switchMap disposes the previous source's
     * combined streams as soon as a different source arrives.
     */
    private fun loadGroupData() {
        val disposable = userHomeScreenState.selectedDataSourceSubject
            .distinctUntilChanged { old, new -> old.id == new.id }
            .switchMap {
                // Each source's streams are subscribed on the io scheduler, so the combine
                // functions and list building run off the main thread. Results are delivered on
                // main.
                loadSourceItems(it)
                    .subscribeOn(Schedulers.io())
            }
            .compose(SchedulerUtils.ioToMain())
            .subscribeBy(onError = {
                if (it !is FirebaseFirestoreException || it.code != FirebaseFirestoreException.Code.PERMISSION_DENIED) {
                    // Firestore PERMISSION_DENIED errors skip the general error message, but every
                    // error still clears loading and is logged. An error also ends this
                    // subscription, so groupDisposable becomes disposed.
                    homeView?.showGeneralError()
                }
                mvpView?.setLoading(false)
                Timber.e(it)
            }, onNext = {
                mvpView?.setLoading(false)
                mvpView?.displayListEntities(it)
            })
        // Kept both in the field, so displaySelectableSources can check whether it is still alive,
        // and in the composite, so detaching disposes it.
        disposable.let {
            groupDisposable = it
            getDisposables().add(it)
        }
    }

    /**
     * Polls are reported with the "home_screen" origin. All other item types pass an empty origin
     * string.
     */
    fun onItemClicked(item: GenericHomeDataItem) {
        when (item) {
            is Poll -> clickedDiscussionItem(item, "home_screen")
            else -> clickedDiscussionItem(item, "")
        }
    }

    /**
     * Forwards the selected source's group id and team id, whichever of them that source carries,
     * along with the poll id and the type name.
     */
    private fun clickedPollViewItem(item: PollViewItem) {
        val source = userHomeScreenState.selectedDataSourceSubject.value
        homeView?.navigateToPoll(item.id, item.type.name, "home_screen", source?.group?.id, source?.team?.id)
    }

    /**
     * Loading is shown until the delete completes or fails. The delete_group event is tracked only
     * on success.
     */
    private fun deleteGroup(groupId: String) {
        mvpView?.showLoading(true)
        val deleteCompletable = groupUseCase.deleteGroup(groupId)
            .compose(SchedulerUtils.ioToMain<Void>())
        getDisposables().add(
            deleteCompletable.subscribeBy(
                onError = {
                    mvpView?.showLoading(false)
                    homeView?.showGeneralError()
                    Timber.e(it)
                },
                onComplete = {
                    mvpView?.showLoading(false)
                    analytics.trackEvent("delete_group", mapOf("group_id" to groupId))
                }
            )
        )
    }

    fun onSubsectionSelected(subsection: HomeSubsection) = showSubsection(subsection)

    /**
     * Enabling the back-press callback first lets onBackPressed close this subsection instead of
     * finishing the activity.
     */
    private fun showSubsection(subsection: HomeSubsection) {
        mvpView?.setBackPressCallbackEnabled(true)
        mvpView?.displaySubSection(subsection)
    }

    /**
     * Deduplicates by id and skips ids already cached. Each remaining user poll triggers one
     * loadPoll request.
     */
    private fun fetchMissingPolls(rawUserPolls: List<UserPoll>) {
        rawUserPolls.distinctBy { it.id }
            .filter { it.id !in pollsById }
            .forEach {
                // valueOf requires pollType to match a PollType constant name exactly. Any other
                // string throws inside the combine function that called this, which ends that
                // source's stream.
                loadPoll(it.id, PollType.valueOf(it.pollType))
            }
    }

    /**
     * On success the poll is cached before anything else, so the next build in buildUserRawData
     * uses the full poll. Only poll and quiz types push an updated entity to the view. Other types
     * are cached but not shown.
     */
    private fun loadPoll(pollId: String, pollType: PollType) {
        getDisposables().add(pollUseCase.getPoll(pollId, pollType, null)
            .compose(SchedulerUtils.ioToMain())
            .subscribeBy(onError = { Timber.e(it) }) {
                pollsById[it.id] = it
                val entity = when (it.type) {
                    PollType.poll -> HomePollEntity(PollViewItem.fromPoll(it, ::clickedPollViewItem, ::longClickedPollViewItem))
                    PollType.quiz -> HomeQuizEntity(PollViewItem.fromPoll(it, ::clickedPollViewItem, ::longClickedPollViewItem))
                    else -> null
                }
                entity?.let { mvpView?.updatePollEntity(it) }
                // When a poll has a most recent participant, that user's avatar is requested with
                // no group id.
                it.mostRecentParticipant?.id?.let {
                    loadMissingAvatars(listOf(it), null)
                }
            })
    }

    /**
     * Reuses the stored sources. Emitting the newly selected source on the subject is what
     * switches the loaded content.
     */
    fun onSourceSelected(source: SelectableHomeDataSource) = displaySelectableSources(sources, source.id)

    /**
     * Builds the team source's list from open contests for the team's sport, the team's matches,
     * the user's incomplete polls and quizzes for this team, and the team's channels.
     */
    private fun loadTeamItems(source: SelectableHomeDataSource): Observable<List<HomeEntity>> {
        analytics.trackEvent("viewed_team_screen", mapOf("team_id" to source.id))
        // The ticker emits at once and then every minute. combineLatest emits only after every
        // source has emitted at least once, so the immediate tick avoids a one-minute delay, and
        // each later tick re-runs the time-based filters in buildListItems.
        val ticker = Observable.interval(0, 1, TimeUnit.MINUTES)
        // Requires team to be set on TEAM sources. observeUserSources sets it for every team
        // entry.
        val contestsObserver = globalContestsUseCase.observePollsBySports(listOf(source.team!!.sportType))
        val matchesObserver = matchUseCase.observeMatchesForTeams(listOf(source.id))
        val rawPollsObserver = pollUseCase.listUserPolls(
            userPreferences.userId, PollType.poll, UserPollStatus.incomplete,
            source.id, 1
        )
        val rawQuizzesObserver = pollUseCase.listUserPolls(
            userPreferences.userId, PollType.quiz, UserPollStatus.incomplete,
            source.id, 1
        )
        val channelsObserver = teamUseCase.fetchTeamChannels(source.id)
        val observer = Observables.combineLatest(
            ticker,
            contestsObserver,
            matchesObserver,
            rawPollsObserver,
            rawQuizzesObserver,
            channelsObserver,
        ) { _, contests, matches, rawPolls, rawQuizzes, channels ->

            fetchMissingPolls(rawPolls + rawQuizzes)

            // For teams no group id is passed with the sender ids.
            val unaddedChannelsUserIds = channels.mapNotNull { it.mostRecentSenderId }
            loadMissingAvatars(unaddedChannelsUserIds, null)

            // All seven of these lists feed the builder. contests is passed as the polls argument
            // and channels in the channels slot.
            val rawData = buildUserRawData(rawPolls, rawQuizzes, contests, matches, channels)
            buildListItems(rawData)
        }
        return observer
    }

    /**
     * An empty sourceId selects the entry at index 0. A non-empty one selects only the entry with
     * that id. For example, with sources [a, b], the id "b" marks b and the id "" marks a.
     */
    private fun isSelectedSource(sourceId: String, source: SelectableHomeDataSource, index: Int) = (sourceId.isNotEmpty() && source.id == sourceId) || (sourceId.isEmpty() && index == 0)

    /**
     * Prefers the cached full poll and falls back to the UserPoll summary until loadPoll fills the
     * cache. Team channels go into the news slot and the channel list stays empty. Group, metadata
     * and member are null, which makes addPollItems always show its headers and suppresses the
     * group-only rows.
     */
    private fun buildUserRawData(userPolls: List<UserPoll>, userQuizzes: List<UserPoll>, polls: List<Poll>, matches: List<Match>, channels: List<GlobalChannel>): HomeListRawDataEntity {
        val pollItems = userPolls.map { pollsById[it.id]?.let { PollViewItem.fromPoll(it, ::clickedPollViewItem, ::longClickedPollViewItem) } ?: PollViewItem.fromUserPoll(it, ::clickedPollViewItem, ::longClickedPollViewItem) }
        val quizItems = userQuizzes.map { pollsById[it.id]?.let { PollViewItem.fromPoll(it, ::clickedPollViewItem, ::longClickedPollViewItem) } ?: PollViewItem.fromUserPoll(it, ::clickedPollViewItem, ::longClickedPollViewItem) }
        return HomeListRawDataEntity(
            polls,
            matches,
            emptyList(),
            channels,
            userGroup = null,
            group = null,
            groupMember = null,
            pollItems,
            quizItems
        )
    }

    /**
     * Only polls created in the last two months are kept. Each poll is merged with the user's
     * record keyed by poll id. Without a record, isCompleted is false and score and maximumScore
     * are null. Types other than poll and quiz are dropped by the two filters below.
     */
    private fun buildRawData(rawData: List<Poll>, rawUserPolls: Map<String, UserGroupPoll>, polls: List<Poll>, matches: List<Match>, channels: List<Channel>, news: List<Channel>, groupMetadata: GroupMetadata?, group: Group?, member: Member?): HomeListRawDataEntity {
        val basePollItems = rawData
            .filter { it.createdDate.isWithinLastMonths(2) }
            .map {
                PollViewItem.fromPoll(it, { pollItem -> clickedPollViewItem(pollItem) }, { pollItem -> longClickedPollViewItem(pollItem) })
            }
            .map { item ->
                val userPoll = rawUserPolls[item.id]
                item.copy(
                    isCompleted = userPoll?.status == UserGroupPollStatus.complete,
                    score = userPoll?.score?.toInt(),
                    maximumScore = userPoll?.maximumScore?.toInt(),
                )
            }
        val pollItems = basePollItems.filter { it.type == PollType.poll }
        val quizItems = basePollItems.filter { it.type == PollType.quiz }
        return HomeListRawDataEntity(
            polls,
            matches,
            channels,
            news,
            groupMetadata,
            group,
            member,
            pollItems,
            quizItems
        )
    }

    /**
     * Team sources come from the user's linked team ids. switchMap drops an older team fetch when
     * those ids change, and the result is combined with every group's metadata. Each emission
     * rebuilds the full source list and reselects an entry.
     */
    private fun observeUserSources() {
        getDisposables().add(userUseCase.observeCurrentUser()
            .map { it.linkedTeamsIds }
            .distinctUntilChanged()
            .switchMap { teamUseCase.fetchTeamsByIds(it) }
            .let { Observables.combineLatest(it, groupUseCase.observeAllGroupMetadata()) }
            .compose(SchedulerUtils.ioToMain())
            .subscribeBy(onError = { Timber.e(it) }) {
                val (teams, groups) = it
                // Teams use their shortCode as the name. Groups below use the first three
                // characters of their name. The list is sorted by this name, ignoring case.
                val teamSources = teams.map { team -> SelectableHomeDataSource(false, DataSourceType.TEAM, team.id, team.logoPath, team.shortCode, team) }
                    .toMutableList()
                val groupSources = groups.map { metadata ->
                    SelectableHomeDataSource(
                        false,
                        DataSourceType.GROUP,
                        metadata.id,
                        metadata.iconURL,
                        metadata.name.take(3),
                        group = metadata,
                    )
                }
                teamSources.addAll(groupSources)
                val currentSource = userHomeScreenState.selectedDataSourceSubject.value
                var sourceIdToSelect = currentSource?.id

                if (teamSources.size > 1) teamSources.sortWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name })

                // The selection priority is: first, the id the home view asked for, which is
                // cleared after one use; then the currently selected id if it is still present;
                // then the stored preference; then the first entry. For example, with no request
                // and the current source removed, a stored id that still exists is chosen.
                if (teamSources.firstOrNull { it.id == homeView?.getSourceIdToSelect() } != null) {
                    sourceIdToSelect = homeView?.getSourceIdToSelect()
                    homeView?.setSourceIdToSelect(null)
                } else if (teamSources.firstOrNull { it.id == sourceIdToSelect } == null) {
                    if (teamSources.firstOrNull { it.id == userPreferences.getSelectedHomeDataSource() } != null) {
                        sourceIdToSelect = userPreferences.getSelectedHomeDataSource()
                    } else {
                        // Assumes at least one team or group source exists. An empty list makes
                        // this index access throw.
                        sourceIdToSelect = teamSources[0].id
                    }
                }
                displaySelectableSources(teamSources, sourceIdToSelect!!)
            })

    }

    /**
     * The options are string resource ids, and onManageGroupOptionSelected switches on the same
     * ids, so the two lists must stay in step. Delete is offered only when the group has exactly
     * one member.
     */
    private fun buildGroupMenuOptions(group: Group): List<Int> {
        val options = mutableListOf<Int>()
        options.add(R.string.edit_group_title)
        options.add(R.string.see_earnings)
        options.add(R.string.group_insights)
        options.add(R.string.team_subscriptions)
        options.add(R.string.roles_and_permissions)
        options.add(R.string.group_notifications)
        options.add(R.string.add_podcast)
        if (group.memberCount == 1) options.add(R.string.delete_group)
        return options
    }

    /**
     * Maps each group button to one view action, all keyed by the group's id.
     */
    fun onGroupButtonClicked(button: GroupAction, group: Group) {
        when (button) {
            GroupAction.MANAGE_GROUP -> mvpView?.showManageGroupDialog(buildGroupMenuOptions(group), group.id)
            GroupAction.CHAT -> mvpView?.navigateToAddChat(group.id)
            GroupAction.POLL -> mvpView?.navigateToAddPoll(group.id)
            GroupAction.QUIZ -> mvpView?.navigateToAddQuiz(group.id)
            GroupAction.NEWS -> mvpView?.navigateToAddNews(group.id)
            GroupAction.INVITE_PEOPLE -> mvpView?.navigateToInviteScreen(group.id, true)
        }
    }

    /**
     * Tapping the avatars logs an event and opens the member list. Tapping invite opens the invite
     * screen with false as its second argument, where the group button passes true.
     */
    fun onGroupMembersButtonClicked(button: HeaderAction, group: Group) {
        when (button) {
            HeaderAction.AVATARS -> {
                analytics.trackEvent("viewed_members_list")
                mvpView?.navigateToGroupMembersScreen(group.id, group.name, group.joinCode)
            }
            HeaderAction.INVITE -> mvpView?.navigateToInviteScreen(group.id, false)
        }
    }

    /**
     * Tracks the screen view, then follows the group document. distinctUntilChanged relies on
     * Group equality, so an equal re-emission does not restart the ten inner streams.
     */
    private fun loadGroupItems(source: SelectableHomeDataSource): Observable<List<HomeEntity>> {
        analytics.trackEvent("viewed_group_screen", mapOf("group_id" to source.id))

        // Each changed emission of the group restarts the inner streams with its linkedSports,
        // linkedTeamsIds and Group object.
        return groupUseCase.getGroup(source.id)
            .distinctUntilChanged()
            .switchMap { group ->
                val tickerObserver = Observable.interval(0, 1, TimeUnit.MINUTES)
                // Null linked sports or team ids become empty lists, so a group without links
                // still gets contest and match streams.
                val contestsObserver = globalContestsUseCase.observePollsBySports(group.linkedSports.orEmpty())
                val matchesObserver = matchUseCase.observeMatchesForTeams(group.linkedTeamsIds.orEmpty())
                val channelObserver = groupUseCase.observeUnlinkedChannels(group.id, 10)
                val newsObserver = groupUseCase.observeRecentChannels(group.id, 1)
                val selectedIdsObserver = groupUseCase.observeNotificationGroupIds(group.id)
                val metadataObserver = groupUseCase.observeGroupMetadata(group.id)
                val memberObserver = groupUseCase.observeMember(group.id, userPreferences.userId)
                val pollResultsObserver = pollUseCase.listGroupPolls(group.id)
                val userPollResultsObserver = pollUseCase.observeUserGroupPolls(group.id)
                // The position in this list is the index read in the combine function below. Index
                // 0, the ticker, is used only as a trigger.
                val sources = listOf(
                    tickerObserver,
                    contestsObserver,
                    matchesObserver,
                    channelObserver,
                    newsObserver,
                    selectedIdsObserver,
                    metadataObserver,
                    memberObserver,
                    pollResultsObserver,
                    userPollResultsObserver,
                )
                // The casts are unchecked. Reordering the sources list without updating these
                // indices fails with ClassCastException when the combine function runs.
                @Suppress("UNCHECKED_CAST")
                val observer = Observable.combineLatest(sources) {
                    val contests = it[1] as List<Poll>
                    val matches = it[2] as List<Match>
                    val unaddedChannels = it[3] as List<Channel>
                    val newsArticles = it[4] as List<Channel>
                    val newSelectedIds = it[5] as List<String>
                    val groupMetadata = it[6] as GroupMetadata
                    val member = it[7] as Member
                    val rawData = it[8] as List<Poll>
                    val rawUserPolls = it[9] as Map<String, UserGroupPoll>

                    // These must be written before buildListItems runs, because addChatItems reads
                    // selectedIds to mark channels as hidden.
                    userHomeScreenState.selectedIds = newSelectedIds
                    userHomeScreenState.selectedMember = member

                    val mostRecentSenderIds = (unaddedChannels + newsArticles)
                        .mapNotNull { it.mostRecentSenderId }
                    // Senders of both unlinked channels and news are passed with the group id.
                    loadMissingAvatars(mostRecentSenderIds, group.id)
                    val data = buildRawData(rawData, rawUserPolls, contests, matches, unaddedChannels, newsArticles, groupMetadata, group, member)
                    buildListItems(data)
                }
                observer
            }
    }

    /**
     * Long clicks act only when a group source is selected. A minimal Poll carrying just the id,
     * title and type is passed on.
     */
    private fun longClickedPollViewItem(item: PollViewItem) {
        val source = userHomeScreenState.selectedDataSourceSubject.value
        if (source?.type == DataSourceType.GROUP) {
            longClickedDiscussionItem(Poll(id = item.id, title = item.title, type = item.type))
        }
    }

    /**
     * The previous source's member is cleared and loading is shown before the new streams start.
     * Any type other than TEAM is loaded as a group.
     */
    private fun loadSourceItems(source: SelectableHomeDataSource): Observable<List<HomeEntity>> {
        userHomeScreenState.selectedMember = null
        mvpView?.setLoading(true)
        return when (source.type) {
            DataSourceType.TEAM -> loadTeamItems(source)
            else -> loadGroupItems(source)
        }
    }

    /**
     * A visible subsection absorbs the back press and disables the callback again. Otherwise the
     * activity is finished.
     */
    fun onBackPressed() {
        if (mvpView?.getVisibleSubsection() != null) {
            mvpView?.setBackPressCallbackEnabled(false)
            mvpView?.hideSubSection()
        } else {
            mvpView?.finishActivity()
        }
    }

    /**
     * A null or unrecognised id does nothing.
     */
    fun onManageGroupOptionSelected(res: Int?, groupId: String) {
        when (res) {
            R.string.edit_group_title -> mvpView?.navigateToEditGroupScreen(groupId)
            R.string.group_insights -> navigateToGroupInsights(groupId)
            R.string.see_earnings -> mvpView?.navigateToSeeEarningsScreen()
            R.string.team_subscriptions -> mvpView?.navigateToTeamSubscriptionsScreen(groupId)
            R.string.roles_and_permissions -> mvpView?.navigateToGroupRolesScreen(groupId)
            R.string.group_notifications -> mvpView?.navigateToGroupNotificationsScreen(groupId)
            R.string.add_podcast -> mvpView?.navigateToAddPodcast(groupId)
            R.string.delete_group -> deleteGroup(groupId)
            else -> {}
        }
    }

    /**
     * The call order is the on-screen row order: group header, admin tools, games, contests, polls
     * and quizzes, chats, news, the podcast header when the group has a feed, then the empty state.
     */
    private fun buildListItems(rawData: HomeListRawDataEntity): List<HomeEntity> {
        val tempItems = mutableListOf<HomeEntity>()
        addGroupHeaderItem(rawData.groupMember, rawData.group, tempItems)
        addManageGroupItem(rawData.groupMember, rawData.group, tempItems)
        addGamesItem(rawData.matches, tempItems)
        addContestItems(rawData, tempItems)
        addPollItems(rawData, tempItems)
        addChatItems(rawData, tempItems)
        addNewsItem(rawData, tempItems)
        // The podcast header is added only for groups with a non-empty feed URL, and no item rows
        // follow it.
        if (rawData.group?.podcastFeedURL.isNotNullOrEmpty()) tempItems.add(HomeHeaderEntity(R.string.podcast, mvpView?.getString(R.string.more), HomeSubsection.PODCASTS))
        addEmptyGroupItem(rawData, tempItems)
        return tempItems
    }

    /**
     * Needs both a member with the admin or moderator role and a group. When both roles are
     * present, the admin role is the one passed.
     */
    private fun addManageGroupItem(member: Member?, group: Group?, tempItems: MutableList<HomeEntity>) {
        if (member?.roles?.contains(RoleType.ADMIN.roleId) == true || member?.roles?.contains(RoleType.MODERATOR.roleId) == true) {
            group?.let { tempItems.add(HomeAdminEntity(it, if (member.roles.contains(RoleType.ADMIN.roleId)) RoleType.ADMIN.roleId else RoleType.MODERATOR.roleId)) }
        }
    }

    /**
     * The unread state comes from the channel's last-online time stored in the group metadata and
     * from the member's join date. A channel is marked hidden when its id is not in selectedIds.
     */
    private fun addChatItems(rawData: HomeListRawDataEntity, tempItems: MutableList<HomeEntity>) {
        val channels = rawData.channels
            .map {
                val unreadCount = it.checkConversationUnread(rawData.userGroup?.channelMetadata?.get(it.id)?.lastOnlineTime, rawData.groupMember?.joinedDate)
                it.copy(
                    isUnread = unreadCount,
                    isHidden = it.id !in userHomeScreenState.selectedIds
                )
            }
            .sortedWith(homeItemsComparator)
        if (channels.isNotEmpty()) {
            tempItems.add(HomeHeaderEntity(R.string.chats, mvpView?.getString(R.string.more), HomeSubsection.CHATS))
            tempItems.addAll(channels.map { HomeChannelEntity(it) })
        }
    }

    /**
     * When every contest is resolved, only the first one in sort order is shown. Otherwise
     * resolved contests last updated more than three hours ago are dropped. For example, open,
     * resolved one hour ago and resolved five hours ago leaves the first two.
     */
    private fun addContestItems(rawData: HomeListRawDataEntity, tempItems: MutableList<HomeEntity>) {
        val contests = rawData.contests
            .sortedWith(pollsComparator)
        if (contests.isNotEmpty()) {
            tempItems.add(HomeHeaderEntity(R.string.flick_contests, mvpView?.getString(R.string.more), HomeSubsection.CONTESTS))
            val contestsToDisplay = if (contests.all { it.status == PollState.resolved }) contests.take(1)
            else contests.filter { !(it.status == PollState.resolved && !it.lastUpdatedDate.isWithinLastHours(3)) }
            tempItems.addAll(contestsToDisplay.map { HomeGlobalContestEntity(it) })
        }
    }

    /**
     * Shows a single match. It picks the earliest live match with the count of live matches. If
     * none is live, it picks the earliest pre-game match starting within seven days, counted as
     * one. If neither exists, it picks the latest finished match. A null startDate counts as now.
     */
    private fun addGamesItem(matches: List<Match>, tempItems: MutableList<HomeEntity>) {
        val listOfAll = matches
            .sortedWith(matchesComparator)
        val (listOfMatches, itemSpan) = if (matches.isNotEmpty()) {
            val liveMatches = listOfAll.filter { it.categoryFromState == MatchStateCategory.LIVE }
            val preGameMatches = listOfAll.filter { it.categoryFromState == MatchStateCategory.PRE_GAME && it.startDate.isBeforeDaysFromNow(7) }
            val postGameMatches = listOfAll.filter { it.categoryFromState == MatchStateCategory.POST_GAME }
            val matchesWithCount = when {
                liveMatches.isNotEmpty() -> Pair(liveMatches.minBy { it.startDate ?: Timestamp.now() }, liveMatches.size)
                preGameMatches.isNotEmpty() -> Pair(preGameMatches.minBy { it.startDate ?: Timestamp.now() }, 1)
                postGameMatches.isNotEmpty() -> Pair(postGameMatches.maxBy { it.startDate ?: Timestamp.now() }, 1)
                else -> Pair(null, 0)
            }
            matchesWithCount
        } else {
            null to 0
        }
        if (listOfMatches != null) {
            // The count becomes a label: 1 gives an empty string, 2 to 4 give the digit, and
            // anything larger gives "5+". For example, three live matches format "3" into
            // number_live. A single match, or any non-live pick, shows the plain "more" label.
            val countAsString = when (itemSpan) {
                1 -> ""
                in 2..4 -> "$itemSpan"
                else -> "5+"
            }
            val btnString = if (listOfMatches.categoryFromState == MatchStateCategory.LIVE && countAsString.isNotEmpty()) {
                val rawString = userSession.getString(R.string.number_live)
                String.format(rawString, countAsString)
            } else {
                userSession.getString(R.string.more)
            }
            tempItems.add(HomeHeaderEntity(R.string.games, btnString, HomeSubsection.GAMES))
            // The match entity gets a callback that does nothing.
            tempItems.add(HomeMatchEntity(listOfMatches, {}))
        }
    }

    private fun addNewsItem(rawData: HomeListRawDataEntity, tempItems: MutableList<HomeEntity>) {
        // Only the first news entry is shown. For team sources this slot holds the team's
        // channels.
        val newsItem = rawData.news.firstOrNull()
        if (newsItem != null) {
            tempItems.add(HomeHeaderEntity(R.string.news, mvpView?.getString(R.string.more), HomeSubsection.NEWS))
            tempItems.add(HomeNewsEntity(newsItem))
        }
    }

    private fun addEmptyGroupItem(rawData: HomeListRawDataEntity, tempItems: MutableList<HomeEntity>) {
        // Applies only to groups, and only when channels, contests and matches are all empty.
        // Polls, quizzes and news are not considered.
        if (rawData.group != null && rawData.channels.isEmpty() && rawData.contests.isEmpty() && rawData.matches.isEmpty()) {
            val isAdmin = rawData.groupMember?.roles?.contains(RoleType.ADMIN.roleId) ?: false
            val msg = if (isAdmin) R.string.empty_group_state_admin_string else R.string.empty_group_state_member_string
            tempItems.add(HomeEmptyGroupStateEntity(msg, R.drawable.ic_group_empty_state, rawData.group.id, isAdmin))
        }
    }

    private fun addPollItems(rawData: HomeListRawDataEntity, tempItems: MutableList<HomeEntity>) {
        val pollItems = rawData.poll
        // Team sources, where group is null, always show both headers, with an empty placeholder
        // when there is nothing to show. Groups show a header only when that list is non-empty.
        val showPolls = pollItems.isNotEmpty() || rawData.group == null
        if (showPolls) {
            tempItems.add(HomeHeaderEntity(R.string.polls, mvpView?.getString(R.string.more), HomeSubsection.POLLS))
        }
        // Groups show the newest poll that has neither ended nor been completed. If all have, the
        // placeholder follows the header. Teams show the newest poll regardless of those flags.
        val pollTopItem = if (rawData.group != null) pollItems.filter { it.isEnded.not() && it.isCompleted.not() }.maxByOrNull { it.createdDate } else pollItems.maxByOrNull { it.createdDate }
        if (pollTopItem != null) {
            tempItems.add(HomePollEntity(pollTopItem))
        } else if (showPolls) {
            tempItems.add(EmptyContentItem(R.string.empty_polls_section))
        }
        val quizItems = rawData.quiz
        val showQuizzes = quizItems.isNotEmpty() || rawData.group == null
        if (showQuizzes) {
            tempItems.add(HomeHeaderEntity(R.string.quizzes, mvpView?.getString(R.string.more), HomeSubsection.QUIZZES))
        }
        // This uses the same rule as for polls, applied to quizzes.
        val quizTopItem = if (rawData.group != null) quizItems.filter { it.isEnded.not() && it.isCompleted.not() }.maxByOrNull { it.createdDate } else quizItems.maxByOrNull { it.createdDate }
        if (quizTopItem != null) {
            tempItems.add(HomeQuizEntity(quizTopItem))
        } else if (showQuizzes) {
            tempItems.add(EmptyContentItem(R.string.empty_quizzes_section))
        }
    }

    /**
     * Rebuilds the avatar list on the Group instance itself. The list is cleared first so repeated
     * builds, one per ticker minute, do not duplicate entries. The creator's avatar comes first,
     * then the others in map order.
     */
    private fun addGroupHeaderItem(member: Member?, group: Group?, tempItems: MutableList<HomeEntity>) {
        group?.let {
            it.membersAvatarsURLsList.clear()
            it.publicMemberAvatarURLs.get(it.creatorId)?.let { url -> it.membersAvatarsURLsList.add(url) }
            it.publicMemberAvatarURLs.forEach { (Id: String, url: String) -> if (Id != it.creatorId) it.membersAvatarsURLsList.add(url) }
            val isAdmin = member?.roles?.contains(RoleType.ADMIN.roleId) ?: false
            tempItems.add(HomeGroupHeaderEntity(it, isAdmin))
        }
    }

    /**
     * Turns the callback off without checking whether a subsection is open.
     */
    fun disableBackPressCallback() {
        mvpView?.setBackPressCallbackEnabled(false)
    }

    /**
     * Turns the callback back on only when a subsection is visible, matching showSubsection and
     * onBackPressed.
     */
    fun enableBackPressCallback() {
        if (mvpView?.getVisibleSubsection() != null) mvpView?.setBackPressCallbackEnabled(true)
    }

    /**
     * When the HOME flag is set, the open subsection is closed and the list scrolls to the top.
     * The flag is then reset to false so each request acts once.
     */
    private fun observeHomeSection() {
        getDisposables().add(userHomeScreenState.fragmentVisibilitySubject
            .compose(SchedulerUtils.ioToMain())
            .subscribeBy(onError = { Timber.e(it) }) {
                if (it[FragmentKey.HOME] == true) {
                    if (mvpView?.getVisibleSubsection() != null) mvpView?.hideSubSection()
                    mvpView?.scrollToTop()
                    userHomeScreenState.updateFragmentVisibility(FragmentKey.HOME, false)
                }
            })
    }

    /**
     * Any emission of loadingSubject closes the podcasts subsection if it is showing. The emitted
     * value is ignored.
     */
    private fun observeSubsectionHiding() {
        getDisposables().add(userHomeScreenState.loadingSubject
            .compose(SchedulerUtils.ioToMain())
            .subscribeBy(onError = { Timber.e(it) }) {
                if (mvpView?.isPodcastsSubsectionDisplayed() == true) {
                    mvpView?.hideSubSection()
                }
            })
    }

    /**
     * Refreshes the avatars for the user id in the first element of each emitted pair.
     */
    private fun observeMostRecentAvatars() {
        getDisposables().add(userHomeScreenState.iconUrlChangesSubject
            .compose(SchedulerUtils.ioToMain())
            .subscribeBy(onError = { Timber.e(it) }) {
                mvpView?.updateAvatarsForUserId(it.first)
            })
    }

    /**
     * Assumes selectedId is empty or matches an entry, and that entities is non-empty. Otherwise
     * indexOfFirst returns -1 and the lookup below throws.
     */
    private fun displaySelectableSources(entities: List<SelectableHomeDataSource>, selectedId: String) {
        val realSources = entities.mapIndexed { index, source -> source.copy(isSelected = isSelectedSource(selectedId, source, index)) }
        val selectedSourceIndex = realSources.indexOfFirst { it.isSelected }
        mvpView?.displaySelectableSources(realSources, selectedSourceIndex)
        sources = realSources
        val selectedSource = realSources[selectedSourceIndex]
        when (selectedSource.type) {
            DataSourceType.GROUP -> homeView?.displayLeaderboardMenuIcon()
            else -> homeView?.hideLeaderboardMenuIcon()
        }
        // The id is saved before the emission, so observeUserSources can fall back to it later.
        userPreferences.setSelectedHomeDataSource(selectedSource.id)
        // Emitting here triggers loadGroupData's switchMap when the id differs from the previous
        // selection.
        userHomeScreenState.selectedDataSourceSubject.onNext(selectedSource)
        // The check is true when the subscription is null or disposed, so a stream that was never
        // started, or that ended after an error, is started again.
        if (groupDisposable?.isDisposed != false) loadGroupData()
    }

    /**
     * Tracks the event with both the user id and the group id before opening the web view.
     */
    private fun navigateToGroupInsights(groupId: String) {
        val webViewUrl = "https://app.example/host/insights/$groupId"
        analytics.trackEvent("viewed_group_insights", mapOf("user_id" to userPreferences.userId, "group_id" to groupId))
        mvpView?.navigateToInsightsAnalyticsWeb(webViewUrl)
    }

    /**
     * Group sources fetch a match channel and team sources fetch the global channel. Both are
     * widened to Conversation. With no source selected, the call fails at once and shows the
     * no_chat_error message.
     */
    override fun openMatchChat(matchId: String) {
        if (isOpeningConversation.not()) {
            isOpeningConversation = true
            mvpView?.showLoading(true)

            val source = userHomeScreenState.selectedDataSourceSubject.value
            val channelSingle: Single<Conversation> = when (source?.type) {
                DataSourceType.GROUP -> matchUseCase.observeChannel(matchId, source.id).map { it }
                DataSourceType.TEAM -> matchUseCase.getGlobalChannel(matchId, source.id).map { it }
                else -> Single.error(Exception())
            }
            getDisposables().add(channelSingle
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    onError = {
                        isOpeningConversation = false
                        mvpView?.showLoading(false)
                        homeView?.showGeneralError(R.string.no_chat_error)
                        Timber.e(it)
                    },
                    onSuccess = {
                        mvpView?.showLoading(false)
                        isOpeningConversation = false
                        homeView?.navigateToConversation(it)
                    },
                ))
        }
    }

    /**
     * The leaderboard icon is hidden before the base detach runs, while homeView is still
     * reachable.
     */
    override fun detachView() {
        Timber.e("ALEX detach UserHomeTabPres")
        homeView?.hideLeaderboardMenuIcon()
        super.detachView()
    }

    /**
     * Holds everything buildListItems needs. userGroup carries the group metadata read by
     * addChatItems, and group being null marks a team source. poll and quiz already hold view
     * items.
     */
    data class HomeListRawDataEntity(
        val contests: List<Poll>,
        val matches: List<Match>,
        val channels: List<Channel>,
        val news: List<Conversation>,
        val userGroup: GroupMetadata?,
        val group: Group?,
        val groupMember: Member?,
        val poll: List<PollViewItem>,
        val quiz: List<PollViewItem>,
    )
}
