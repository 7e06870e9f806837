/*
 * Forwards a tapped role to the view, asking it to open the permissions screen for the view's own
 * group id and that role's id.
 */
package com.selteza.flick.features.grouproles

import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.features.base.BasePresenter

class GroupRolesPresenter : BasePresenter<GroupRolesMvpView>() {

  fun onRoleClicked(roleType: RoleType) {
    mvpView?.let {
      it.navigateToSetRolesPermissionsScreen(it.groupId(), roleType.roleId)
    }
  }
}
