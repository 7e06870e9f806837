/*
 * Loads supported groups for the attached view and handles cancelling one. On attach, it combines
 * the group metadata stream with the supported group stream, merges names and icons through
 * GroupMergeFunction, and passes each merged list to the view on the main thread. Cancelling takes
 * two steps: confirmCancelSubscription only asks the view to confirm, and cancelSubscription then
 * runs the cancel call. Every result checks mvpView first, so nothing is shown if no view is
 * attached.
 */
package com.selteza.flick.features.supporting

import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.data.model.entities.SupportedGroup
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.SupportedGroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy

class SupportingPresenter(private val groupUseCase: UserGroupRepository, private val subscriptionUseCase: SupportedGroupRepository) : BasePresenter<SupportingMvpView>() {

    override fun attachView(mvpView: SupportingMvpView) {
        super.attachView(mvpView)
        // Each attach starts a new load and adds another subscription to compositeDisposable.
        loadSupportedGroups()
    }

    fun cancelSubscription(groupId: String) {
        mvpView?.let { it.setLoading(true) }

        // Only the outcome is reported; this method does not reload the list itself.
        this.compositeDisposable.add(subscriptionUseCase.cancelSubscription(groupId)
                .compose(SchedulerUtils.ioToMain<Void>())
                .subscribeBy(onError = {
                    mvpView?.let {
                        it.setLoading(false)
                        it.showError()
                    }
                }, onComplete = {
                    mvpView?.let {
                        it.setLoading(false)
                        it.showSubscriptionCancelledDialog()
                    }
                }))
    }

    fun confirmCancelSubscription(groupId: String) {
        mvpView?.let { it.showConfirmCancelSubscriptionDialog(groupId) }
    }

    private fun loadSupportedGroups() {
        mvpView?.let { it.setLoading(true) }

        // combineLatest emits nothing until both sources have emitted once. After that it emits a
        // new merged list whenever either source emits, so loading is cleared on the first full
        // result.
        compositeDisposable.add(
                Observable.combineLatest(groupUseCase.observeAllGroupMetadata(), subscriptionUseCase.getSupportedGroups(), GroupMergeFunction())
                        .compose(SchedulerUtils.ioToMain())
                        .subscribeBy(
                                onNext = { supportedGroups ->
                                    mvpView?.let {
                                        it.setLoading(false)
                                        it.displaySupportedGroups(supportedGroups)
                                    }
                                },
                                onError = {
                                    mvpView?.let {
                                        it.setLoading(false)
                                        it.showError()
                                    }
                                }
                        )
        )
    }

    // Copies the name and icon of the matching group metadata onto each supported group.
    class GroupMergeFunction : BiFunction<List<GroupMetadata>, List<SupportedGroup>, List<SupportedGroup>> {

        /**
         * Edits the supported groups in place and returns the same list. For example, metadata
         * with id "a" named "Chess" gives that name and its icon to the supported group with id
         * "a". A supported group with no matching metadata keeps its own values.
         */
        override fun apply(groups: List<GroupMetadata>, supportedGroupList: List<SupportedGroup>): List<SupportedGroup> {
            for (supportedGroup in supportedGroupList) {
                val nameGroup = groups.find { group -> group.id == supportedGroup.id }
                nameGroup?.let {
                    supportedGroupList.find { it.id == nameGroup.id }?.name = nameGroup.name
                }

                nameGroup?.let {
                    supportedGroupList.find { it.id == nameGroup.id }?.iconURL = nameGroup.iconURL
                }
            }

            return supportedGroupList
        }
    }
}
