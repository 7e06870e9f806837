/*
 * Loads one group member together with the group's roles, shows the member's name, avatar and
 * highest role, and lets the user change that member's role. attachView reads the group and member
 * ids from the view and then starts loadMemberDetails, whose stream stores the parsed role in a
 * field. onRoleSelected compares a new selection with that field, opens a dialog instead of a
 * change in two cases, and otherwise calls changeRole. Loading and both outcomes of changeRole use
 * showRoleView to switch to the admin, moderator or member layout.
 */
package com.selteza.flick.features.userpermissions

import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.Role
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.GroupRoleManager
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class UserPermissionsPresenter(
    private val groupUseCase: UserGroupRepository,
    private val permissionsUseCase: GroupRoleManager
) : BasePresenter<UserPermissionsMvpView>() {

    val remoteApi: AnalyticsTracker = groupUseCase.dataManager.analyticsWrapper
    private val sessionManager: AppPreferences = groupUseCase.dataManager.preferencesWrapper
    /**
     * Both ids are set in attachView; because they are lateinit, reading them before that throws.
     */
    private lateinit var groupId: String
    private lateinit var memberId: String

    /**
     * Holds the role last parsed from the loaded member, and stays null until the stream emits or
     * when no role id was found.
     */
    private var role: RoleType? = null


    private fun loadMemberDetails() {
        mvpView?.showLoadingView(true)
        val memberSingle =
            groupUseCase.observeMember(groupId, memberId)
        val groupRolesSingle = permissionsUseCase.getGroupRoles(groupId)

        // combineLatest waits until both sources have emitted, then rebuilds the pair whenever
        // either one emits again, so member or role updates redraw the view.
        val composeObservable = Observable.combineLatest(
            memberSingle, groupRolesSingle,
            BiFunction<Member, List<Role>, Pair<Member, String?>> { member, list ->
                val role = permissionsUseCase.findHighestRole(member.roles, list)
                // Yields a null id when findHighestRole finds no role, which leaves role null.
                member to role?.id
            }
        ).compose(SchedulerUtils.ioToMain())

        val disposable = composeObservable.subscribeBy(
            onError = {
                mvpView?.run {
                    showLoadingView(false)
                    showError()
                }
            },
            onNext = { pair ->
                mvpView?.run {
                    showLoadingView(false)
                    showMemberDetails(pair.first.name, pair.first.avatarURL)
                }
                role = pair.second?.let { RoleType.from(it) }
                showRoleView(role)
            }
        )
        compositeDisposable.add(disposable)
    }

    private fun showRoleView(roleType: RoleType?){
        when(roleType){
            RoleType.ADMIN -> mvpView?.showAdminView()
            RoleType.MODERATOR -> mvpView?.showModeratorView()
            RoleType.MEMBER -> mvpView?.showMemberView()
            else -> Timber.e("No Action for roleName: $roleType")
        }
    }

    override fun attachView(mvpView: UserPermissionsMvpView) {
        super.attachView(mvpView)
        // The ids must be assigned before loadMemberDetails, which reads both.
        groupId = mvpView.groupId()
        memberId = mvpView.memberId()
        loadMemberDetails()
    }

    fun changeRole(role: RoleType): Disposable {
        val disposable = permissionsUseCase.changeMemberRole(
            groupId, memberId, listOf(role.roleId)
        )
            .compose(SchedulerUtils.ioToMain<Void>())
        // On failure the radio selection is cleared and the view returns to the stored role. On
        // success an analytics event is sent for moderator or member, and the view shows the new
        // role.
        return disposable.subscribeBy(
                onError = {
                    mvpView?.showError()
                    mvpView?.removeRoleRadioButtonSelection(role)
                    showRoleView(this@UserPermissionsPresenter.role)
                },
                onComplete = {
                    when(role){
                        RoleType.MODERATOR -> remoteApi.trackEvent("add_mod")
                        RoleType.MEMBER -> remoteApi.trackEvent("remove_mod")
                        else -> Timber.e("No Action for roleName: $role")
                    }
                    showRoleView(role)
                }
            )

    }


    // Guards against a second admin or against leaving the group without one
    fun onRoleSelected(role: RoleType) {
        // Reselecting the stored role does nothing, and nothing happens while it is null. Inside
        // run, this is the stored role. For example, another member with stored role MEMBER who is
        // given ADMIN gets the second-admin dialog, while the current user picking MODERATOR gets
        // the no-admin dialog.
        if (role != this@UserPermissionsPresenter.role) {
            this@UserPermissionsPresenter.role?.run {
                val isMyself = memberId == sessionManager.userId
                if (!isMyself && role == RoleType.ADMIN)
                    mvpView?.showCantHaveSecondAdminDialog(this)
                else if (isMyself && role != RoleType.ADMIN)
                    mvpView?.showCantHaveNoAdminDialog(role)
                else
                    changeRole(role)
            }
        }
    }
}
