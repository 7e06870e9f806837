/*
 * Loads the teams linked to one group and lets the user unlink them, driving a
 * TeamSubscriptionsMvpView. attachView reads the group id and the group-creation flag from the
 * view, then starts the load. The fetch and the unlink each run off the main thread, report back
 * through mvpView, and keep their subscription in compositeDisposable. Both calls use groupId, so
 * attachView must run before unsubscribeTeam.
 */
package com.selteza.flick.features.teamsubscriptions

import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.data.repository.TeamGroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.util.Locale

class TeamSubscriptionsPresenter(private val teamUseCase: TeamGroupRepository) :
    BasePresenter<TeamSubscriptionsMvpView>() {
    /**
     * Set only in attachView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var groupId: String
    private var groupCreation: Boolean = false
    private val remoteService = teamUseCase.dataManager.analyticsWrapper

    /**
     * Each emission from fetchGroupTeams replaces the shown list. An error hides the spinner and
     * shows a generic message.
     */
    private fun loadTeamSubscriptions() {
        mvpView?.showLoading(true)
        compositeDisposable.add(
            teamUseCase.fetchGroupTeams(groupId)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    onError = {
                        mvpView?.showLoading(false)
                        mvpView?.showErrorMessage()
                        Timber.e(it)
                    },
                    onNext = {
                        mvpView?.showLoading(false)
                        if (it.isNotEmpty()) {
                            // The sort ignores case, so the input "beta", "Alpha" is shown as
                            // "Alpha", "beta".
                            mvpView?.showTeamSubscriptions(it.sortedWith(TeamNameComparator()))
                            if (groupCreation) mvpView?.setGroupCreationState()
                        } else {
                            mvpView?.hideTeamsRecyclerView()
                            // An empty result hides the list. During group creation it also
                            // switches the screen to the empty-state prompt.
                            if (groupCreation) mvpView?.setGroupCreationEmptyState()
                        }
                    }
                )
        )
    }

    fun openChooseLeague() {
        mvpView?.navigateToChooseLeagueScreen()
    }

    // Orders teams by name, ignoring case
    internal class TeamNameComparator<T : Team> : Comparator<T> {
        override fun compare(o1: T, o2: T): Int {
            return compareValues(o1.name.toLowerCase(Locale.getDefault()), o2.name.toLowerCase(Locale.getDefault()))
        }
    }

    override fun attachView(mvpView: TeamSubscriptionsMvpView) {
        super.attachView(mvpView)
        // Throws NullPointerException if the view returns no group id.
        groupId = mvpView.groupId()!!
        this.groupCreation = mvpView.isGroupCreation
        loadTeamSubscriptions()
        if (groupCreation) mvpView.hideCloseBtnFromToolbar()
    }

    fun confirmUnsubscribe(team: Team) {
        mvpView?.showConfirmUnsubscribeTeamDialog(team)
    }

    fun goToGroupScreen() {
        mvpView?.navigateToGroupScreen()
    }

    fun onContinueClick() {
        mvpView?.navigateToGroupScreen()
    }

    /**
     * The second lambda runs when the unlink completes. It only hides the spinner and logs an
     * analytics event with both ids; it does not change the displayed list.
     */
    fun unsubscribeTeam(team: Team) {
        mvpView?.showLoading(true)
        compositeDisposable.add(
            teamUseCase.unlinkTeamFromGroup(team.id, groupId)
                .compose(SchedulerUtils.ioToMain<Void>())
                .subscribeBy({
                    mvpView?.showLoading(false)
                    mvpView?.showErrorMessage()
                    Timber.e(it)
                }, {
                    mvpView?.showLoading(false)
                    remoteService.trackEvent("unsubscribed_from_team", mapOf("group_id" to groupId, "team_id" to team.id))
                })
        )
    }
}
