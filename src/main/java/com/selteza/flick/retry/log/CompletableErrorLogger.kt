package com.selteza.flick.retry.log

import io.reactivex.observers.a

/**
 * Only logs errors; completion needs no handling.
 */
class CompletableErrorLogger : a() {
    override fun onError(e: Throwable) {
        f.a.a.d(e, "Error in completable")
    }

    override fun onComplete() {

    }
}
