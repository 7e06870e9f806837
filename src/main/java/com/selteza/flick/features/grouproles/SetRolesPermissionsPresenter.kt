/*
 * Loads a role's permissions for a group when the view attaches, keeps an editable copy, and saves
 * the toggled set back. attachView must run first, because it sets groupId and roleId, which the
 * loading, saving and toggling code all rely on. The loaded data is kept twice: once as the
 * untouched initial list, and once as copies. togglePermission edits the copies and compares them
 * against the initial list to decide whether to show the save tick.
 */
package com.selteza.flick.features.grouproles

import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.PermissionMetaData
import com.selteza.flick.data.repository.GroupRoleManager
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class SetRolesPermissionsPresenter(private val permissionsUseCase: GroupRoleManager)
  : BasePresenter<SetRolesPermissionsMvpView>() {

  private lateinit var groupId: String
  private lateinit var roleId: String
  private lateinit var groupRolePermissionsInitialSet: List<PermissionMetaData>
  private val permissions = arrayListOf<PermissionMetaData>()

  override fun attachView(mvpView: SetRolesPermissionsMvpView) {
    super.attachView(mvpView)
    groupId = mvpView.groupId()
    roleId = mvpView.roleId()
    loadPermissions()
  }

  private fun setPermissions(permissionList: List<PermissionMetaData>) {
    groupRolePermissionsInitialSet = permissionList
    permissions.clear()
    // The copies give the working list its own objects, so setting isToggled never alters the
    // initial list that togglePermission compares against.
    permissions.addAll(permissionList.map { it.copy() })
    displayPermissions()
    // Any other role id shows neither the member view nor the moderator view.
    if (roleId == RoleType.MEMBER.roleId) {
      mvpView?.showMemberView()
    } else if (roleId == RoleType.MODERATOR.roleId) {
      mvpView?.showModeratorView()
    }
  }

  private fun displayPermissions() {
    mvpView?.let {
      it.displayGroupRolePermissions(permissions)
    }
  }

  private fun loadPermissions() {
    mvpView?.showLoading(true)
    val observable =
      permissionsUseCase.getRolePermissions(groupId, roleId).compose(SchedulerUtils.ioToMain())
    observable.subscribeBy(onError = {
      mvpView?.let {
        it.showLoading(false)
        it.showError()
      }
      Timber.e(it)
    }, onNext = {
      mvpView?.showLoading(false)
      setPermissions(it)
    })
  }

  fun savePermissions() {
    mvpView?.showLoading(true)

    // Sends the ids of every permission currently toggled on, not only the ones that changed.
    val toggledPermissions = permissions.filter { it.isToggled }.map { it.id }

    val observable = permissionsUseCase.updateRolePermissions(groupId, roleId, toggledPermissions)
      .compose(SchedulerUtils.ioToMain<Void>())

    observable.subscribeBy(onError = {
        mvpView?.let {
          it.showLoading(false)
          it.showError()
        }
        Timber.e(it)
      },
      onComplete = {
        mvpView?.let {
          it.showLoading(false)
          it.navigateToGroupRolesScreen(groupId)
        }
      }
    )
  }

  fun togglePermission(permissionId: String, toggleState: Boolean) {
    permissions.firstOrNull { it.id == permissionId }?.run { isToggled = toggleState }
    displayPermissions()
    // The tick shows only while the edited copies differ from the loaded list by element equality,
    // so toggling back to the original states hides it again.
    mvpView?.showTickMenu(permissions != groupRolePermissionsInitialSet)
  }
}
