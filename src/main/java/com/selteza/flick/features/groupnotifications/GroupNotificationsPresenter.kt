/*
 * Keeps a group notifications screen in step with the current user's membership record and turns
 * switch changes into mute or unmute requests. attachView takes the group id from the view and
 * subscribes to the member stream. Each emission renders either the muted or the on state, with
 * the settings link shown only in the on state. setMuteAllChannels calls the repository,
 * re-renders the earlier state on failure and logs an analytics event on success.
 */
package com.selteza.flick.features.groupnotifications

import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy

class GroupNotificationsPresenter(
        private val groupUseCase: UserGroupRepository,
): BasePresenter<GroupNotificationsMvpView>() {

    private lateinit var groupId: String
    /**
     * Both are taken from the repository's dataManager once, at construction.
     */
    private val analyticsTracker = groupUseCase.dataManager.analyticsWrapper
    private val memberDataSource = groupUseCase.dataManager.preferencesWrapper

    override fun attachView(mvpView: GroupNotificationsMvpView) {
        super.attachView(mvpView)
        groupId = mvpView.groupId
        subscribeToGroup()
    }

    private fun subscribeToGroup() {
        mvpView?.showLoading(true)
        compositeDisposable.add(groupUseCase.observeMember(groupId, memberDataSource.userId)
            .compose(SchedulerUtils.ioToMain())
            .subscribeBy(onError = {
                mvpView?.showLoading(false)
                mvpView?.showNoInternet()
            },
            onNext = { member ->
                mvpView?.showLoading(false)
                if (member.muteAllChannels) {
                    mvpView?.showMutedView()
                    mvpView?.showAppSettings(false)
                } else {
                    mvpView?.showNotificationsOnView()
                    mvpView?.showAppSettings(true)
                }
            },
        ))
    }

    fun setMuteAllChannels(muted: Boolean) {
        // The argument is the switch's new checked state, so true (notifications on) unmutes; for
        // example, turning the switch off calls muteAllChannels.
        val muteAllCompletable = if (muted) {
            groupUseCase.unmuteAllChannels(groupId)
        } else {
            groupUseCase.muteAllChannels(groupId)
        }

        // On failure the state shown before the tap is rendered again, putting the switch back
        // without calling this method, and a no-internet message follows.
        muteAllCompletable.compose(SchedulerUtils.ioToMain<Void>())
            .subscribeBy(onError = {
                if (muted) mvpView?.showMutedView() else mvpView?.showNotificationsOnView()
                mvpView?.showNoInternet()
            },
            onComplete = {
                if (muted) {
                    analyticsTracker.trackEvent("toggled_on_group_notif", mapOf("group_id" to groupId))
                } else {
                    analyticsTracker.trackEvent("toggled_off_group_notif", mapOf("group_id" to groupId))
                }
            })
    }
}
