/*
 * View side of ManageTeamsGroupsPresenter: it receives the team and group lists already sorted,
 * confirmation dialogs for unfollowing and leaving, and two navigation requests.
 */
package com.selteza.flick.features.manageteamsgroups

import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.data.model.entities.Team
import com.selteza.flick.features.base.MvpView

/**
 * The user's followed teams and joined groups.
 */
interface ManageTeamsGroupsMvpView : MvpView {

    fun navigateToChooseTeamFlow()
    fun navigateToCreateOrJoinGroup()
    fun displayGroups(groups: List<GroupMetadata>)
    fun displayTeams(teams: List<Team>)
    fun showMustFollowOneTeamDialog()
    fun showUnfollowTeamDialog(team: Team)
    fun showLeaveGroupDialog(group: GroupMetadata)
    fun showLeaveOwnGroupDialog()
}
