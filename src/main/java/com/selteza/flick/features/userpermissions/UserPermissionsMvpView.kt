/*
 * Declares the view for changing a group member's role: it gives the group and member ids, handles
 * radio selection and per-role views, shows dialogs refusing zero or two admins, and shows member
 * details and loading.
 */
package com.selteza.flick.features.userpermissions

import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.features.base.MvpView

/**
 * Sets a member's role.
 */
interface UserPermissionsMvpView : MvpView {

    fun groupId(): String
    fun memberId(): String
    fun navigateToMembersList()
    fun removeRoleRadioButtonSelection(roleType: RoleType)
    fun selectRoleRadioButton(roleType: RoleType)
    fun showAdminView()
    fun showModeratorView()
    fun showMemberView()
    fun showCantHaveNoAdminDialog(roleType: RoleType)
    fun showCantHaveSecondAdminDialog(currentRole: RoleType)
    fun showMemberDetails(memberName: String, memberAvatarURL: String?)
    /**
     * Delegates to the base showBlockingSpinner by default.
     */
    fun showLoadingView(show: Boolean) = showBlockingSpinner(show)
}
