/*
 * Attaching the view starts one stream that joins the current user's followed teams with all group
 * metadata and redraws both lists, sorted by name, on each update, keeping the unsorted team list
 * for the unfollow check. The click handlers only choose which dialog to open. leaveGroup and
 * unfollowTeam perform the removal for the session user, show loading while it runs and record an
 * analytics event on success. Their success handlers do not touch the lists.
 */
package com.selteza.flick.features.manageteamsgroups

import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.data.model.entities.User
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.TeamGroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import retrofit2.HttpException
import timber.log.Timber
import java.util.Locale

class ManageTeamsGroupsPresenter(private val userUseCase: FriendUserRepository,
                                  private val teamUseCase: TeamGroupRepository,
                                  private val groupUseCase: UserGroupRepository)
    : BasePresenter<ManageTeamsGroupsMvpView>() {

    /**
     * Both come from the team repository's data manager, once, at construction; session supplies
     * the user id for removals.
     */
    private val session: AppPreferences = teamUseCase.dataManager.preferencesWrapper
    private val analytics: AnalyticsTracker = teamUseCase.dataManager.analyticsWrapper

    /**
     * Latest team list from the combined stream, unsorted; only its size is read, by
     * onUnfollowTeamClicked.
     */
    private var teams: List<Team> = emptyList()

    /**
     * Every attach starts a new load, with the loading indicator shown.
     */
    override fun attachView(mvpView: ManageTeamsGroupsMvpView) {
        super.attachView(mvpView)

        loadTeamsAndGroups()
    }

    /**
     * Reduces a user to its linked team ids, so distinctUntilChanged compares only that list,
     * element by element and in order.
     */
    private object LinkedTeamIdsMapper : Function<User, List<String>> {
        override fun apply(user: User): List<String> {
            return user.linkedTeamsIds
        }
    }

    /**
     * Compares names case-insensitively in the device locale, so "alpha" sorts before "Beta".
     */
    internal class TeamNameComparator : Comparator<Team> {
        override fun compare(team1: Team, team2: Team): Int {
            return team1.name.toLowerCase(Locale.getDefault())
                    .compareTo(team2.name.toLowerCase(Locale.getDefault()))
        }
    }

    /**
     * Same lowercase comparison as TeamNameComparator, applied to group names.
     */
    internal class GroupNameComparator : Comparator<GroupMetadata> {
        override fun compare(group1: GroupMetadata, group2: GroupMetadata): Int {
            return group1.name.toLowerCase(Locale.getDefault())
                    .compareTo(group2.name.toLowerCase(Locale.getDefault()))
        }
    }

    /**
     * Only asks for confirmation; leaving happens when leaveGroup is called.
     */
    fun onLeaveGroupClicked(group: GroupMetadata) {
        mvpView?.showLeaveGroupDialog(group)
    }

    fun onUnfollowTeamClicked(team: Team) {
        // Keeps at least one followed team. teams stays empty until the first emission, so every
        // unfollow is refused before then.
        if (teams.size <= 1) {
            mvpView?.showMustFollowOneTeamDialog()
        } else {
            mvpView?.showUnfollowTeamDialog(team)
        }
    }

    /**
     * On error, a 403 response opens the own-group dialog; any other failure only hides loading
     * and is logged.
     */
    fun leaveGroup(groupId: String) {
        mvpView?.showLoading(true)

        groupUseCase.removeMember(groupId, session.userId)
                .compose(SchedulerUtils.ioToMain<Void>())
                .subscribeBy(
                        onError = { err ->
                            mvpView?.showLoading(false)
                            if (err is HttpException && err.code() == 403) {
                                mvpView?.showLeaveOwnGroupDialog()
                            }

                            Timber.e(err)
                        },
                        onComplete = {
                            mvpView?.showLoading(false)
                            analytics.trackEvent("left_group", mapOf("group_id" to groupId))
                        })
    }

    /**
     * Errors are only logged; the analytics event is sent only on completion.
     */
    fun unfollowTeam(teamId: String) {
        mvpView?.showLoading(true)

        teamUseCase.unlinkTeamFromUser(teamId, session.userId)
                .compose(SchedulerUtils.ioToMain<Void>())
                .subscribeBy(
                        onError = { error ->
                            mvpView?.showLoading(false)
                            Timber.e(error)
                        },
                        onComplete = {
                            mvpView?.showLoading(false)
                            analytics.trackEvent("user_unfollowed_team", mapOf("team_id" to teamId))
                        })
    }

    /**
     * The !! on the observed user throws when it emits null, which ends the stream through
     * onError.
     */
    private fun loadTeamsAndGroups() {
        mvpView?.showLoading(true)

        // distinctUntilChanged skips the team query when a user update leaves the linked IDs the
        // same. switchMap drops the previous team query once the IDs change.
        val dbTeams = userUseCase.observeCurrentUser().map { it!! }
                .map(LinkedTeamIdsMapper)
                .distinctUntilChanged()
                .switchMap { teamUseCase.fetchTeamsByIds(it) }

        // Group metadata stream, passed to the view sorted but otherwise unchanged.
        val dbGroups = groupUseCase.observeAllGroupMetadata()

        // combineLatest waits until both teams and groups have emitted once, so the loading
        // indicator stays up until then. After that, a change on either side redraws both lists.
        compositeDisposable.add(
                Observables.combineLatest(dbTeams, dbGroups)
                        .compose(SchedulerUtils.ioToMain())
                        .subscribeBy(
                                onError = { error ->
                                    mvpView?.showLoading(false)
                                    Timber.e(error)
                                },
                                onNext = { pair ->
                                    val (teams, groups) = pair

                                    mvpView?.showLoading(false)

                                    this.teams = teams
                                    mvpView?.displayTeams(teams.sortedWith(TeamNameComparator()))
                                    mvpView?.displayGroups(groups.sortedWith(GroupNameComparator()))
                                }))
    }

}
