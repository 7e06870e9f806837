/*
 * Reads the current user's notification setting and writes changes to it through the repository,
 * delivering results on the main thread. Attaching a view starts observing the user, and each
 * emission sets the switch and its text. A write only shows and hides loading unless it fails.
 * Both subscriptions are added to compositeDisposable.
 */
package com.selteza.flick.features.userhome.notifications

import com.selteza.flick.R
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import javax.inject.Inject

class NotificationsPresenter @Inject constructor(private val userUseCase: FriendUserRepository)
    : BasePresenter<NotificationsMvpView>() {

    private fun observeUser() {
        mvpView?.showLoading(true)

        // The !! makes a null user throw inside map, which reaches onError like any other stream
        // error and closes the screen.
        compositeDisposable += userUseCase.observeCurrentUser().map { it!! }
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onError = {
                            mvpView?.finishActivity()
                        },
                        onNext = { user ->
                            mvpView?.showLoading(false)
                            mvpView?.showNotificationsState(user.notificationsEnabled,
                                    if (user.notificationsEnabled) R.string.receiving_notifications
                                    else R.string.not_receiving_notifications)
                        }
                )
    }

    override fun attachView(mvpView: NotificationsMvpView) {
        super.attachView(mvpView)
        // Each attach starts a new subscription, so every onStart reads the current setting again.
        observeUser()
    }

    /**
     * Only the loading state is handled here, and on error the switch and text go back to the
     * previous value. Otherwise they change only through showNotificationsState in observeUser.
     */
    fun updateNotificationsEnabled(notificationsEnabled: Boolean) {
        mvpView?.showLoading(true)
        compositeDisposable += userUseCase
                .setNotificationsEnabled(notificationsEnabled)
                .compose(SchedulerUtils.ioToMain<Void>())
                .subscribeBy(
                        onError = {
                            mvpView?.showLoading(false)
                            mvpView?.showNotificationsState(!notificationsEnabled,
                                    if (!notificationsEnabled) R.string.receiving_notifications
                                    else R.string.not_receiving_notifications)
                            mvpView?.showError()
                            Timber.e(it)
                        },
                        onComplete = {
                            mvpView?.showLoading(false)
                        }
                )
    }

}
