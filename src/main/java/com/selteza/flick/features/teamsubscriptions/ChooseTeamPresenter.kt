/*
 * Drives a team-picking screen that serves two flows, chosen by the view's flowSource. In
 * onboarding or team editing, the user toggles a single team and links it to their own account. In
 * group subscriptions, tapping a team asks to subscribe the group to it. attachView starts the
 * load, whose results land in selectableTeams or subscribedTeams for onTeamSelected to read later;
 * network calls run through SchedulerUtils.ioToMain and report back via loading, error and
 * navigation calls on the view.
 */
package com.selteza.flick.features.teamsubscriptions

import android.net.Uri
import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.repository.GroupInviteRepository
import com.selteza.flick.data.repository.TeamGroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.selteza.flick.util.runIfNonNull2
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class ChooseTeamPresenter(private val teamUseCase: TeamGroupRepository,
                          private val linkingUseCase: GroupInviteRepository) :
    BasePresenter<ChooseTeamMvpView>() {

    private val analytics: AnalyticsTracker = teamUseCase.dataManager.analyticsWrapper
    private val session: AppPreferences = teamUseCase.dataManager.preferencesWrapper
    /**
     * Read on first use from the stored userId, not from the view's leagueId, which the load
     * methods use instead.
     */
    private val leagueId by lazy { teamUseCase.dataManager.preferencesWrapper.userId }

    private var subscribedTeams = emptyList<Team>()
    /**
     * Holds at most one team; while non-null its isSelected is true and the submit button is
     * shown.
     */
    private var selectedTeam: SelectableTeam? = null
    private var selectableTeams = emptyList<SelectableTeam>()

    override fun attachView(mvpView: ChooseTeamMvpView) {
        super.attachView(mvpView)

        when (mvpView.flowSource) {
            TeamScreen.TEAM_SUBSCRIPTIONS -> {
                // Without a group id the subscription flow loads nothing and the list stays empty.
                val groupId = mvpView.groupId ?: return
                loadTeamsForGroup(mvpView.leagueId, groupId)
            }
            TeamScreen.SPLASH_SCREEN, TeamScreen.EDIT_TEAMS -> {
                loadTeamsForLeague(mvpView.leagueId)
            }
        }
    }

    fun linkTeamToUser() {
        // Does nothing until onTeamSelected has chosen a team.
        val teamToLink = selectedTeam?.team ?: return
        mvpView?.showLoading(true)

        teamUseCase.linkTeamToUser(teamToLink.id, leagueId)
            .compose(SchedulerUtils.ioToMain<Void>())
            .subscribeBy(
                onError = {
                    mvpView?.showLoading(false)
                    mvpView?.showError()
                    Timber.e(it)
                },
                onComplete = {
                    session.markFollowingATeam()

                    mvpView?.apply {
                        showLoading(false)

                        // The group flow sends an empty source string.
                        val source = when (flowSource) {
                            TeamScreen.SPLASH_SCREEN -> "onboarding"
                            TeamScreen.EDIT_TEAMS -> "edit_teams"
                            TeamScreen.TEAM_SUBSCRIPTIONS -> ""
                        }

                        analytics.trackEvent(
                            "user_followed_team",
                            mapOf("team_id" to teamToLink.id, "source" to source)
                        )

                        // Passes the linked team's id, which routeDeepLink hands to
                        // navigateToHomeScreen when no contest link applies.
                        routeDeepLink(teamToLink.id)
                    }
                }
            )
    }

    fun linkTeamToGroup(team: Team) {
        val view = mvpView ?: return
        // Both the view and its group id are required; otherwise it returns before showing the
        // loader.
        val groupId = view.groupId ?: return
        mvpView?.showLoading(true)

        teamUseCase.linkTeamToGroup(team.id, groupId)
            .compose(SchedulerUtils.ioToMain<Void>())
            .subscribeBy(
                onError = {
                    mvpView?.showLoading(false)
                    mvpView?.showError()
                    Timber.e(it)
                },
                onComplete = {
                    mvpView?.showLoading(false)
                    analytics.trackEvent("subscribed_to_team", mapOf("group_id" to groupId, "team_id" to team.id))
                    mvpView?.navigateToTeamSubscriptions(groupId)
                }
            )
    }

    /**
     * For example, with A selected, tapping B clears A's flag, selects B and keeps the button;
     * tapping B again hides the button and clears the selection. A null flowSource, as when no
     * view is attached, takes the subscription branch, where every view call is skipped.
     */
    fun onTeamSelected(selectTeam: SelectableTeam) {
        when (mvpView?.flowSource) {
            TeamScreen.SPLASH_SCREEN, TeamScreen.EDIT_TEAMS -> {
                // Data class equality compares team and isSelected, so the currently selected
                // wrapper matches here.
                if (selectedTeam == selectTeam) {
                    mvpView?.hideSubmitButton()
                    selectTeam.isSelected = false
                    selectedTeam = null
                } else {
                    // The button is shown only on the change from no selection to one.
                    if (selectedTeam == null) {
                        mvpView?.displaySubmitButton()
                    }
                    selectedTeam?.isSelected = false
                    selectTeam.isSelected = true
                    selectedTeam = selectTeam
                }
                // The whole list is pushed again so the changed flags redraw.
                mvpView?.displayTeams(selectableTeams)
            }
            TeamScreen.TEAM_SUBSCRIPTIONS, null -> {
                selectTeam.team.apply {
                    // Membership relies on Team's equals against the group's current teams.
                    if (subscribedTeams.contains(this))
                        mvpView?.showAlreadySubscribedDialog(this)
                    else
                        mvpView?.showSubscriptionConfirmationDialog(this)
                }
            }
        }
    }

    /**
     * Each emission replaces selectableTeams with new unselected wrappers sorted by name, dropping
     * any earlier selection object.
     */
    private fun loadTeamsForLeague(leagueId: String) {
        compositeDisposable.add(
            teamUseCase.fetchLeagueTeams(leagueId)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    onError = {
                        mvpView?.showError()
                        Timber.e(it)
                    },
                    onNext = {
                        selectableTeams = it.sortedBy { team -> team.name }
                            .map { team -> SelectableTeam(team) }

                        mvpView?.displayTeams(selectableTeams)
                    }
                )
        )
    }

    /**
     * combineLatest waits until both sources have emitted once, then fires again whenever either
     * emits; the wrappers built here are not stored in selectableTeams.
     */
    private fun loadTeamsForGroup(leagueId: String, groupId: String) {
        compositeDisposable.add(
            Observables
                .combineLatest(
                    teamUseCase.fetchLeagueTeams(leagueId),
                    teamUseCase.fetchGroupTeams(groupId)
                )
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    onError = {
                        mvpView?.showError()
                        Timber.e(it)
                    },
                    onNext = {
                        subscribedTeams = it.second

                        val teamsToDisplay = it.first.sortedBy { team -> team.name }
                            .map { team -> SelectableTeam(team) }

                        mvpView?.displayTeams(teamsToDisplay)
                    }
                )
        )
    }

    // A stored friend link opens its contest once both ids are present; anything else goes home.
    private fun routeDeepLink(leagueId: String) {
        val deepLink = linkingUseCase.getStoredDeepLink()
        val uriData = Uri.parse(deepLink)
        // A link whose last path segment is friend, carrying contestId=5 and friendId=9, opens
        // contest 5 with friend 9.
        when (uriData.lastPathSegment) {
            "friend" -> {
                // Cleared before the parameters are checked, so the link is consumed even when it
                // sends the user home.
                linkingUseCase.clearStoredDeepLink()
                val contestId = uriData.getQueryParameter("contestId")
                val friendId = uriData.getQueryParameter("friendId")

                // If either parameter is missing, the user goes to the home screen instead.
                runIfNonNull2(contestId, friendId) { cId, fId ->
                    mvpView?.navigateToGlobalContest(cId, fId)
                }
                if (contestId == null || friendId == null) mvpView?.navigateToHomeScreen(leagueId)
            }
            else -> mvpView?.navigateToHomeScreen(leagueId)
        }
    }

}
