/*
 * Runs the discovery screen: attaching a view starts loading public groups and listening to search
 * text. Public groups are merged with the user's joined-group metadata, sorted by ranking score
 * into the local `groups` list, and sent to the view. Clicks, "show all" and search results all
 * read that same list, so they reflect the latest emission. Joining by code first checks whether
 * the current user is flagged, then calls the join endpoint and picks navigation, a ban dialog or
 * an error from the result type.
 */
package com.selteza.flick.features.home.discovery

import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.apiobject.ApiJoinGroup
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.remote.PerformanceTracker
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.GroupRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import java.util.concurrent.TimeUnit
import timber.log.Timber

class DiscoveryPresenter(
    private val groupUseCase: UserGroupRepository,
    private val publicGroupUseCase: GroupRepository,
    private val userUseCase: FriendUserRepository
) : BasePresenter<DiscoveryMvpView>() {

    /**
     * Pulled from the user-group repository's data manager, so all three depend on `groupUseCase`
     * being built first.
     */
    private val analytics: AnalyticsTracker = groupUseCase.dataManager.analyticsWrapper
    /**
     * Despite its name, this is the performance tracker; it times a join from request to success.
     */
    private val groupCache: PerformanceTracker = groupUseCase.dataManager.firebasePerformanceWrapper
    private val userSession: AppPreferences = groupUseCase.dataManager.preferencesWrapper

    /**
     * Shared by loading, clicks, search and "show all". It is cleared and refilled on every
     * emission, and stays empty until the first emission, so early searches find nothing.
     */
    private val groups = mutableListOf<Group>()
    /**
     * A BehaviorSubject replays the latest text to a new subscriber, so resubscribing after an
     * error filters the last query again.
     */
    private val searchTextSubject = BehaviorSubject.create<String>()
    private val joiningSpinnerTag = "JOINING_PUBLIC_GROUP_SPINNER"

    /**
     * `super.attachView` must run first so `mvpView` is set before loading calls
     * `setLoading(true)`.
     */
    override fun attachView(mvpView: DiscoveryMvpView) {
        super.attachView(mvpView)
        loadPublicGroups()
        observeSearchText()
    }

    fun onCreateGroupClick() {
        mvpView?.navigateToCreateGroup()
    }

    fun onJoinGroupClick() {
        analytics.trackEvent("join_group_button")
        mvpView?.navigateToJoinGroup()
    }

    fun onJoinCodeSubmitted(groupJoinCode: String) {
        // The tag pairs this spinner with the calls that hide it on the join paths.
        mvpView?.showBlockingSpinner(true, joiningSpinnerTag)
        joinPublicGroup(groupJoinCode)
    }

    fun showAllPublicGroups() {
        mvpView?.displayAllPublicGroups(groups)
    }

    fun onGroupClick(groupId: String) {
        // Looks only in the loaded list; an unknown id shows no dialog and logs no event.
        val group = groups.firstOrNull { it.id == groupId }
        if (group != null) {
            analytics.trackEvent("viewed_welcome_message", mapOf("source" to "tap_discovery"))
            mvpView?.showGroupDialog(group)
        }
    }

    fun onSearchTextChanged(searchText: String) {
        searchTextSubject.onNext(searchText)
        // The searching state appears at once, while results arrive only after the debounce in
        // `observeSearchText`.
        mvpView?.showSearchingState()
    }

    private fun loadPublicGroups() {
        mvpView?.setLoading(true)

        // Both sources are observables, so a membership change re-runs the merge and redraws the
        // list.
        val joinedGroups = groupUseCase.observeAllGroupMetadata()
        val publicGroups = publicGroupUseCase.observeGroups()

        // Marks each public group the user already belongs to
        val combinedPublicAndJoinedGroups = Observable.combineLatest(
            publicGroups,
            joinedGroups,
            BiFunction<List<Group>, List<GroupMetadata>, List<Group>> { groups, joinedGroupList ->
                val joinedGroupIds = joinedGroupList.map { it.id }
                // Mutates the group objects from the upstream list in place, recomputing avatars
                // and membership on every combined emission.
                groups.forEach { group ->
                    populateMemberAvatars(group)
                    // Linear lookup: with joined ids [a, b], group b gets true and group c gets
                    // false.
                    group.userInGroup = group.id in joinedGroupIds
                }
                groups
            }
        ).compose(SchedulerUtils.ioToMain())

        // Stored in the composite so the subscription is disposed together with the presenter's
        // other subscriptions.
        compositeDisposable.add(
            combinedPublicAndJoinedGroups.subscribeBy(
                onError = {
                    mvpView?.setLoading(false)
                    mvpView?.showError()
                },
                onNext = { publicGroups ->
                    mvpView?.setLoading(false)
                    groups.clear()
                    groups.addAll(publicGroups.sortedByDescending { it.rankingScore })
                    if (groups.isNotEmpty()) {
                        // The view gets the presenter's live list, so later emissions change its
                        // contents.
                        mvpView?.displayAllPublicGroups(groups)
                    } else {
                        // An empty result hides the whole section instead of showing an empty
                        // list.
                        mvpView?.hideDiscoverCommunitiesSection()
                    }
                })
        )
    }

    private fun joinGroupByCode(joinCode: String) {
        // Stopped only in `onSuccess`; the error path leaves the trace open.
        groupCache.startJoinGroupTrace()
        val joinedGroupFromJoinCode = groupUseCase.joinGroupFromCode(joinCode)
            .compose(SchedulerUtils.ioToMain())

        joinedGroupFromJoinCode.subscribeBy(
            onError = {
                mvpView?.let {
                    // On error, the event and spinner handling run only while a view is attached.
                    analytics.trackEvent("join_group_error", mapOf("join_code" to joinCode))
                    it.showBlockingSpinner(false, joiningSpinnerTag)
                    it.showError()
                }
            },
            onSuccess = { response ->
                groupCache.stopJoinGroupTrace(response.groupId)
                mvpView?.showBlockingSpinner(false, joiningSpinnerTag)
                when (response.resultType) {
                    // The spinner is already hidden before any branch runs.
                    ApiJoinGroup.JoinGroupResultType.JOINED_GROUP -> {
                        // Only a fresh join is logged; ALREADY_IN_GROUP navigates without an
                        // event.
                        analytics.trackEvent("joined_group", mapOf("source" to "discovery", "join_code" to joinCode, "group_id" to response.groupId))
                        mvpView?.navigateToNewGroup(response.groupId)
                    }
                    ApiJoinGroup.JoinGroupResultType.ALREADY_IN_GROUP -> {
                        mvpView?.navigateToNewGroup(response.groupId)
                    }
                    ApiJoinGroup.JoinGroupResultType.BANNED -> {
                        mvpView?.showUserBannedDialog()
                    }
                    else -> {
                        // Any other result type falls back to the generic error.
                        mvpView?.showError()
                    }
                }
            }
        )
    }

    private fun joinPublicGroup(joinCode: String) {
        // Checks the stored user id before any join request is sent.
        val isFlaggedAsTroll = userUseCase.isFlaggedAsTroll(userSession.userId)
            .compose(SchedulerUtils.ioToMain())

        compositeDisposable.add(
            isFlaggedAsTroll.subscribeBy(
                onSuccess = { isFlagged ->
                    if (isFlagged == true) {
                        mvpView?.showBlockingSpinner(false, joiningSpinnerTag)
                        analytics.trackEvent("join_group_error", mapOf("reason" to "flagged_as_troll", "join_code" to joinCode))
                        mvpView?.showUserBannedDialog()
                    } else if (isFlagged == false) {
                        // Only a definite false goes on to the join request.
                        joinGroupByCode(joinCode)
                    }
                },
                onError = { e ->
                    mvpView?.showBlockingSpinner(false, joiningSpinnerTag)
                    Timber.e(e)
                }
            )
        )
    }

    private fun observeSearchText() {
        // With a 500 ms debounce, typing "ca" then "cat" within half a second yields a single
        // "cat" emission.
        val searchTextObservable = searchTextSubject
            .debounce(500, TimeUnit.MILLISECONDS)
            .compose(SchedulerUtils.ioToMain())

        compositeDisposable.add(
            searchTextObservable.subscribeBy(
                onNext = { searchText ->
                    val filteredGroups = if (searchText.isNotEmpty()) {
                        // Both sides are lowercased with the default locale, so "Cat" matches a
                        // group named "The cat club".
                        val lowerCaseSearchText = searchText.lowercase(Locale.getDefault())
                        groups.filter { group ->
                            group.name.lowercase(Locale.getDefault()).contains(lowerCaseSearchText)
                        }
                    } else {
                        emptyList()
                    }

                    when {
                        // Clearing the text restores the full list rather than reporting an empty
                        // search.
                        searchText.isEmpty() -> mvpView?.displayAllPublicGroups(groups)
                        filteredGroups.isEmpty() -> mvpView?.displayEmptySearch()
                        else -> mvpView?.displayPublicGroupsSearch(filteredGroups)
                    }
                },
                onError = { e ->
                    // Subscribe again so searching keeps working after an error
                    observeSearchText()
                    Timber.e(e)
                }
            )
        )
    }

    /**
     * Clearing first stops repeated emissions from stacking duplicates. With creatorId u2 and
     * avatars {u1: a, u2: b, u3: c}, the list becomes [b, a, c].
     */
    private fun populateMemberAvatars(group: Group) {
        group.membersAvatarsURLsList.clear()
        // The creator's avatar comes first
        group.publicMemberAvatarURLs[group.creatorId]?.let {
            group.membersAvatarsURLsList.add(it)
        }
        group.publicMemberAvatarURLs.forEach { (userId, avatarURL) ->
            if (userId != group.creatorId) {
                group.membersAvatarsURLsList.add(avatarURL)
            }
        }
    }
}
