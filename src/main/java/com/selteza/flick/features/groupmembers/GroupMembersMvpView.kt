/*
 * Declares the view side of the group members screen: a presenter reads the group's id, name and
 * join code from it and pushes member lists, search results and loading states into it.
 */
package com.selteza.flick.features.groupmembers

import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.features.base.MvpView

/**
 * What the group members presenter shows: members by role, paging, search.
 */
interface GroupMembersMvpView : MvpView {

    fun groupId(): String
    fun groupName(): String
    fun joinCode(): String
    fun navigateToMiniProfile(userId: String, groupId: String, groupName: String)
    fun navigateToInviteToGroupScreen(groupId: String, groupName: String, canInviteWithLink: Boolean, isCreator: Boolean)
    fun displayMembers(admins: List<Member>, moderators: List<Member>, otherMembers: List<Member>, nonStaffMembersCount: Int)
    fun displaySearchedMembers(members: List<Member>)
    fun displayEmptySearch()
    fun showSearchingState()
    fun showProgressBarInList()
    /**
     * These default bodies route the calls to MvpView's showBlockingSpinner and showError, so
     * implementers need not override them.
     */
    fun showProgressBar(show: Boolean) = showBlockingSpinner(show)
    fun showErrorMessage() = showError()
}
