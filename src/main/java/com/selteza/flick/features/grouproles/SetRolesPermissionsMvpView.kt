/*
 * Declares what a presenter uses to read the group and role ids and to show one role's
 * permissions, its member or moderator view and the tick menu.
 */
package com.selteza.flick.features.grouproles

import com.selteza.flick.data.model.entities.PermissionMetaData
import com.selteza.flick.features.base.MvpView

/**
 * The permission editor of one role.
 */
interface SetRolesPermissionsMvpView : MvpView {

    fun groupId(): String
    fun roleId(): String
    fun displayGroupRolePermissions(permissions: List<PermissionMetaData>)
    fun navigateToGroupRolesScreen(groupId: String)
    fun showMemberView()
    fun showModeratorView()
    fun showTickMenu(visible: Boolean)
}
