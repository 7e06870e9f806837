/*
 * Submits a join code by calling UserGroupRepository. The same call starts a performance trace and
 * sends analytics events. The request runs through ioToMain and is added to compositeDisposable.
 * The outcome updates the attached view.
 */
package com.selteza.flick.features.joingroup

import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject

/**
 * Presenter for JoinGroupActivity
 */
class JoinGroupPresenter @Inject constructor(private val groupUseCase: UserGroupRepository)
  : BasePresenter<JoinGroupMvpView>() {
  private val analyticsTracker = groupUseCase.dataManager.analyticsWrapper
  private val groupStore = groupUseCase.dataManager.firebasePerformanceWrapper

  fun joinGroup(joinCode: String) {
    mvpView?.showLoading(true)
    // The trace is stopped only on success, using the returned group id.
    groupStore.startJoinGroupTrace()
    analyticsTracker.trackEvent("join_group_submit_code", mapOf("join_code" to joinCode))
    // The error branch only tracks and updates the UI when a view is attached. The success branch
    // always stops the trace and tracks the event.
    compositeDisposable.add(groupUseCase.joinGroupFromCode(joinCode).compose(
        SchedulerUtils.ioToMain()).subscribeBy(
        { e ->
          mvpView?.let {
            analyticsTracker.trackEvent("join_group_error", mapOf("join_code" to joinCode))
            it.showLoading(false)
            it.showErrorJoiningGroupMessage()
          }
        },
        onSuccess = { result ->
          mvpView?.showLoading(false)
          groupStore.stopJoinGroupTrace(result.groupId)
          analyticsTracker.trackEvent(
              "joined_group", mapOf("source" to "code", "join_code" to joinCode,
              "group_id" to result.groupId))
          mvpView?.navigateToGroupScreen(result.groupId)
        }))
  }
}
