/*
 * Presents a group's member list, split into admins, moderators and other members, and drives the
 * screen through GroupMembersMvpView. attachView reads the group id and name, then starts three
 * subscriptions: a live member count, role-grouped member changes combined with the group's roles,
 * and a debounced search stream. Live changes and scroll-triggered pages both pass through
 * applyChanges, which keeps each member in at most one of three maps and then redraws. The total
 * count and the map sizes together decide when paging stops, and the search text decides whether
 * the full list or search results are shown.
 */
package com.selteza.flick.features.groupmembers

import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.Role
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.GroupRoleManager
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.datetime.incrementFinalChar
import com.selteza.flick.datetime.matchSearchableNameStyle
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.google.firebase.firestore.DocumentChange
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

class GroupMembersPresenter(
    private val groupUseCase: UserGroupRepository,
    private val permissionsUseCase: GroupRoleManager
) : BasePresenter<GroupMembersMvpView>() {

    /**
     * Preferences reached through the repository's data manager, read once at construction.
     */
    val groupRepository: AppPreferences = groupUseCase.dataManager.preferencesWrapper

    /**
     * Set in attachView and read by every load and navigation call, so attachView must run first.
     */
    private lateinit var groupId: String

    private lateinit var groupName: String

    /**
     * Stops a second page load from starting while one is in flight. It is cleared at the end of
     * applyChanges or on a page error.
     */
    private var loadingInProgress: Boolean = false

    /**
     * True when the known total equals the combined size of the three maps; it stops further
     * paging.
     */
    private var allMembersLoaded: Boolean = false

    /**
     * Latest value from observeMemberCount; zero until the first emission.
     */
    private var totalMemberCount: Int = 0

    private var permissionsList: List<String> = listOf()

    private val adminsById: MutableMap<String, Member> = mutableMapOf()

    private val moderatorsById: MutableMap<String, Member> = mutableMapOf()

    private val membersById: MutableMap<String, Member> = mutableMapOf()

    /**
     * Paging cursor: the last plain member by sortableName then id, or an empty Member when there
     * are none.
     */
    private var lastMember: Member = Member()

    /**
     * Starts as an empty string, so value is non-null and the full list shows until the user
     * types.
     */
    private val searchTextSubject: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    /**
     * Lazy, so preferences are read only when permissions are first computed.
     */
    private val currentUserId: String by lazy { groupRepository.userId }


    // Init




    override fun attachView(mvpView: GroupMembersMvpView) {
        super.attachView(mvpView)

        groupId = mvpView.groupId()
        groupName = mvpView.groupName()
        mvpView.joinCode()

        // groupId and groupName must be set before these calls. The three subscriptions then run
        // independently.
        loadMemberCount()

        loadMembers()

        observeSearch()

    }


    // User actions


    fun onMemberClicked(member: Member) {
        mvpView?.navigateToMiniProfile(
            userId = member.id,
            groupId = groupId,
            groupName = groupName
        )
    }


    fun onSearchTextChanged(searchText: String) {
        if (searchText != searchTextSubject.value) {
            searchText.matchSearchableNameStyle()
                .let {
                    // Pushing the normalized text restarts the debounced search pipeline in
                    // observeSearch.
                    searchTextSubject.onNext(it)
                    mvpView?.showSearchingState()
                }
        }
    }


    fun onScrolled(lastVisibleMemberIndex: Int?, totalMemberCount: Int?, firstVisibleItem: Int?) {
        if (lastVisibleMemberIndex != null
            && totalMemberCount != null
            && firstVisibleItem != null
        ) {
            // The totalMemberCount parameter here is the size passed in by the caller, shadowing
            // the field. Example: firstVisibleItem 20 plus lastVisibleMemberIndex 10 gives 30, and
            // with 75 items the threshold is 25, so a page loads.
            val closeToBottom = lastVisibleMemberIndex + firstVisibleItem >= totalMemberCount - 50
            // Paging is skipped while a search term is set, because the screen then shows search
            // results.
            val showingAllMembers = searchTextSubject.value.isNullOrBlank()

            if (showingAllMembers
                && !loadingInProgress
                && !allMembersLoaded
                && closeToBottom
                && firstVisibleItem >= 0
            ) {
                loadNextPage()
            }
        }
    }


    fun openInviteScreen() {
        mvpView?.navigateToInviteToGroupScreen(
            groupId = groupId,
            groupName = groupName,
            canInviteWithLink = permissionsList.contains("edit_group_invite_links"),
            isCreator = permissionsList.contains("group_owner")
        )
    }


    // Observable loading


    private fun loadMemberCount() {
        compositeDisposable.add(
            groupUseCase.observeMemberCount(groupId)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    LoadMembersErrorHandler::invoke,
                    onNext = { membersCount ->
                        totalMemberCount = membersCount
                        allMembersLoaded = totalMemberCount ==
                            adminsById.size + moderatorsById.size + membersById.size
                        displayMembers()
                    }
                )
        )
    }


    private fun loadMembers() {
        mvpView?.showProgressBar(true)
        compositeDisposable.add(
            Observables.combineLatest(
                groupUseCase.observeGroupMembersByRole(groupId),
                permissionsUseCase.getGroupRoles(groupId)
            )
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    onError = {
                        mvpView?.run {
                            showProgressBar(false)
                            showErrorMessage()
                        }
                    },
                    onNext = { pair ->
                        val memberChanges = pair.first
                        val roles = pair.second

                        mvpView?.showProgressBar(false)
                        updatePermissions(roles, memberChanges.mapNotNull { it.member })
                        applyChanges(memberChanges)
                    }
                )
        )
    }


    private fun loadNextPage() {
        mvpView?.showProgressBarInList()
        // Set before subscribing so scroll events during the request do not start more loads.
        loadingInProgress = true

        compositeDisposable.add(
            groupUseCase.observeMembersPage(
                groupId = groupId,
                lastMember = lastMember
            )
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    onError = {
                        LoadNextPageErrorHandler(it)
                        loadingInProgress = false
                        displayMembers()
                    },
                    onNext = { applyChanges(it) }
                )
        )
    }


    private fun observeSearch() {
        compositeDisposable.add(
            searchTextSubject
                .debounce(500, TimeUnit.MILLISECONDS)
                .switchMap { searchTerm ->
                    if (searchTerm.isEmpty()) {
                        // An empty term skips the query and emits an empty result, which the
                        // subscriber treats as the signal to restore the full list.
                        SearchResults(
                            searchTerm = searchTerm,
                            resultMembers = listOf()
                        ).let { Observable.just(it) }

                    } else {
                        groupUseCase.searchMembers(
                            groupId = groupId,
                            searchString = searchTerm,
                            endAtString = searchTerm.incrementFinalChar()
                        )
                            .map(SearchResultsMapper(searchTerm))
                            .doOnError { SearchErrorHandler(it) }
                            .onErrorResumeNext(Observable.empty<SearchResults>())
                    }
                }
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    SearchErrorHandler::invoke,
                    onNext = { searchResults ->
                        if (searchResults.searchTerm.isEmpty()) {
                            displayMembers()

                        } else if (searchResults.resultMembers.isEmpty()) {
                            mvpView?.displayEmptySearch()

                        } else {
                            mvpView?.displaySearchedMembers(searchResults.resultMembers)
                        }
                    }
                )
        )
    }


    // Data


    private fun updatePermissions(roles: List<Role>, members: List<Member>) {
        // Looks in the incoming members first, then in the admin, moderator and member maps in
        // that order. If none match, null roles go to getPermissionsForRoles.
        val currentMember = members.find { member -> member.id == currentUserId }
            ?: adminsById[currentUserId] ?: moderatorsById[currentUserId] ?: membersById[currentUserId]
        permissionsList = permissionsUseCase.getPermissionsForRoles(currentMember?.roles, roles)

    }


    private fun applyChanges(changes: List<MemberChange>) {
        for (change in changes) {
            val changedMember = change.member
            when (change.changeType) {
                // A removed member is dropped only from the map matching the roles on the change.
                // A member holding both admin and moderator roles counts as an admin.
                DocumentChange.Type.REMOVED -> {
                    if (changedMember != null) {
                        if (changedMember.roles.contains(RoleType.ADMIN.roleId)) {
                            adminsById.remove(changedMember.id)

                        } else if (changedMember.roles.contains(RoleType.MODERATOR.roleId)) {
                            moderatorsById.remove(changedMember.id)

                        } else {
                            membersById.remove(changedMember.id)
                        }
                    }
                }
                else -> {
                    if (changedMember != null) {
                        // Clearing all three maps first moves a member whose role changed, instead
                        // of leaving a copy in the old map. Admin wins over moderator, as in the
                        // removed branch.
                        adminsById.remove(changedMember.id)
                        moderatorsById.remove(changedMember.id)
                        membersById.remove(changedMember.id)
                        if (changedMember.roles.contains(RoleType.ADMIN.roleId)) {
                            adminsById[changedMember.id] = changedMember

                        } else if (changedMember.roles.contains(RoleType.MODERATOR.roleId)) {
                            moderatorsById[changedMember.id] = changedMember

                        } else {
                            membersById[changedMember.id] = changedMember
                        }
                    }
                }
            }
        }
        allMembersLoaded = totalMemberCount ==
            adminsById.size + moderatorsById.size + membersById.size

        // Only plain members are used for the cursor. Sorting by id after sortableName breaks ties
        // between equal names. With no plain members, an empty Member is used.
        lastMember = membersById.values
            .sortedWith(compareBy(Member::sortableName, Member::id))
            .lastOrNull() ?: Member()

        displayMembers()

        // Cleared here for both live updates and page loads; this is what ends a successful page
        // load.
        loadingInProgress = false
    }


    // Generate lists for display


    private fun displayMembers() {
        // Uses the server total, not the loaded maps. Example: a total of 40 with 2 admins and 3
        // moderators gives 35, even if fewer plain members are loaded.
        val nonStaffMembersCount = totalMemberCount - adminsById.size - moderatorsById.size

        val searchTerm = searchTextSubject.value
        // While a search term is set, redraws are skipped so member updates do not replace the
        // search results.
        if (searchTerm.isNullOrBlank()) {
            mvpView?.displayMembers(
                admins = adminsById.values.sortedWith(comparator = AdminNameComparator()),
                moderators = moderatorsById.values.sortedWith(comparator = ModeratorNameComparator()),
                otherMembers = membersById.values.sortedWith(comparator = MemberNameComparator()),
                nonStaffMembersCount = nonStaffMembersCount
            )
        }
    }


    // Nested


    data class SearchResults(
        val searchTerm: String,
        val resultMembers: List<Member>
    )


    // Util classes


    private class AdminNameComparator: Comparator<Member> {
        /**
         * compareValues orders a null sortableName before any non-null one; the three comparators
         * compare the same way.
         */
        override fun compare(first: Member?, second: Member?): Int {
            return compareValues(first?.sortableName, second?.sortableName)
        }
    }


    private class ModeratorNameComparator: Comparator<Member> {
        override fun compare(first: Member?, second: Member?): Int {
            return compareValues(first?.sortableName, second?.sortableName)
        }
    }


    private class MemberNameComparator: Comparator<Member> {
        override fun compare(first: Member?, second: Member?): Int {
            return compareValues(first?.sortableName, second?.sortableName)
        }
    }


    /**
     * Tags each result list with the term that produced it, so the subscriber can tell an empty
     * query from a query with no matches.
     */
    private class SearchResultsMapper(private val text: String): Function<List<Member>, SearchResults> {
        override fun apply(t: List<Member>): SearchResults {
            return SearchResults(searchTerm = text, resultMembers = t)
        }
    }


    /**
     * Logs to Timber; used as the onError of the member count subscription.
     */
    private object LoadMembersErrorHandler: (Throwable) -> Unit {

        override fun invoke(p1: Throwable) {
            Timber.e(p1)
        }

    }


    private object LoadNextPageErrorHandler: (Throwable) -> Unit {

        override fun invoke(p1: Throwable) {
            Timber.e(p1)
        }

    }


    private object SearchErrorHandler: (Throwable) -> Unit {

        override fun invoke(p1: Throwable) {
            Timber.e(p1)
        }

    }

}
