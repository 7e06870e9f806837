/*
 * Observable subscriber that drops items and completion and only logs errors; it is open so
 * subclasses can handle items.
 */
package com.selteza.flick.retry.log

import io.reactivex.observers.DisposableObserver
import timber.log.Timber

open class ObservableErrorLogger<T : Any> : DisposableObserver<T>() {
    override fun onNext(t: T) {

    }

    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        Timber.e(e, "Error in observable")
    }

}
