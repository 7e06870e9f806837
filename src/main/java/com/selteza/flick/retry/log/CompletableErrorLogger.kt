/*
 * Completable subscriber that only logs errors through Timber and ignores completion.
 */
package com.selteza.flick.retry.log

import io.reactivex.observers.DisposableCompletableObserver
import timber.log.Timber

class CompletableErrorLogger : DisposableCompletableObserver() {
    override fun onError(e: Throwable) {
        Timber.e(e, "Error in completable")
    }

    override fun onComplete() {

    }
}
