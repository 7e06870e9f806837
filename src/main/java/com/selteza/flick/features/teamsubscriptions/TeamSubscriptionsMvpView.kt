/*
 * Declares the view of a group's team subscriptions: it lists teams, confirms unsubscribing, shows
 * group-creation states and navigates to the group or the league chooser.
 */
package com.selteza.flick.features.teamsubscriptions

import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.features.base.MvpView

/**
 * The teams a group is subscribed to.
 */
interface TeamSubscriptionsMvpView : MvpView {

    val isGroupCreation: Boolean
    fun groupId(): String?
    fun hideTeamsRecyclerView()
    fun showConfirmUnsubscribeTeamDialog(team: Team)
    fun setGroupCreationState()
    fun setGroupCreationEmptyState()
    fun showTeamSubscriptions(teams: List<Team>)
    fun navigateToGroupScreen()
    fun navigateToChooseLeagueScreen()
    fun hideCloseBtnFromToolbar()
    /**
     * Defaults to the base view's showError(), so implementers need not override it.
     */
    fun showErrorMessage() = showError()
}
