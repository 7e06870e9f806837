package com.selteza.flick.features.grouproles


import com.selteza.flick.features.base.MvpView

/**
 * The role picker of a group.
 */
interface GroupRolesMvpView : MvpView {

    fun groupId(): String
    fun navigateToSetRolesPermissionsScreen(groupId: String, roleId: String)
}
