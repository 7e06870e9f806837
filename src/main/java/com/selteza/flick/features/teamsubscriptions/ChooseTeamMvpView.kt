/*
 * Declares the team-picking view: it reports the group, league and flow it was opened for, toggles
 * a submit button, shows selectable teams and subscription dialogs, and navigates onward.
 */
package com.selteza.flick.features.teamsubscriptions

import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.features.base.MvpView

/**
 * Picks a team to follow, or to subscribe a group to.
 */
interface ChooseTeamMvpView : MvpView {

    val groupId: String?
    val leagueId: String
    val flowSource: TeamScreen
    fun displaySubmitButton()
    fun hideSubmitButton()
    fun displayTeams(teams: List<SelectableTeam>)
    fun navigateToGlobalContest(contestId: String, challengerId: String)
    fun navigateToHomeScreen(teamId: String?)
    fun navigateToTeamSubscriptions(groupId: String)
    fun showAlreadySubscribedDialog(team: Team)
    fun showSubscriptionConfirmationDialog(team: Team)
}
