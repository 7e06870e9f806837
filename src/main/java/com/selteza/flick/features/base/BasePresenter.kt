/*
 * Keeps the attached view until detachView, which nulls it and clears subscriptions subclasses
 * added to compositeDisposable.
 */
package com.selteza.flick.features.base

import androidx.annotation.CallSuper
import io.reactivex.disposables.CompositeDisposable

open class BasePresenter<T: MvpView> : Presenter<T> {

    var mvpView: T? = null; private set
    val compositeDisposable = CompositeDisposable()

    override fun attachView(mvpView: T) {
        this.mvpView = mvpView
    }

    @CallSuper
    override fun detachView() {
        mvpView = null
        if (!compositeDisposable.isDisposed) {
            // clear, unlike dispose, leaves the container reusable after reattaching.
            compositeDisposable.clear()
        }
    }
}
