/*
 * Declares the calls a discovery presenter makes to show searched or all public groups, group and
 * ban dialogs and the menu dot, and to open group screens.
 */
package com.selteza.flick.features.home.discovery

import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.features.base.MvpView

/** The screen that lists public groups to join. */
interface DiscoveryMvpView : MvpView {
    fun displayPublicGroupsSearch(groupsMatchSearch: List<Group>)
    fun displayAllPublicGroups(publicGroups: List<Group>)
    fun displayEmptySearch()
    fun showSearchingState()
    fun showNotificationDotInMenu(show: Boolean)
    fun showGroupDialog(group: Group)
    fun hideDiscoverCommunitiesSection()
    fun navigateToNewGroup(groupId: String)
    fun navigateToCreateGroup()
    fun navigateToJoinGroup()
    fun showUserBannedDialog()
}
