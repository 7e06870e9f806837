/*
 * On each attach, this subscribes to the repository's pixel stream through SchedulerUtils.ioToMain
 * and keeps the subscription in compositeDisposable. Every emitted value is passed to the view.
 */
package com.selteza.flick.features.earnings

import com.selteza.flick.data.model.entities.UserPixels
import com.selteza.flick.data.repository.PixelPurchaseRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * Shows the pixels the signed-in host holds, updated whenever they change.
 */
class EarningsPresenter(private val pixelsUseCase: PixelPurchaseRepository) :
    BasePresenter<EarningsMvpView>() {

    override fun attachView(mvpView: EarningsMvpView) {
        super.attachView(mvpView)
        // Each emission shows its availablePixels. An error shows the general error and is logged,
        // and by RxJava's contract the stream emits nothing after that. onError uses the view
        // passed to attachView, while onNext goes through the nullable mvpView field.
        compositeDisposable.add(
            pixelsUseCase.getUserPixels()
                .compose(SchedulerUtils.ioToMain<UserPixels>())
                .subscribeBy(
                    onError = {
                        mvpView.showGeneralError()
                        Timber.e(it)
                    },
                    onNext = { this.mvpView?.showPixels(it.availablePixels) }
                )
        )
    }
}
