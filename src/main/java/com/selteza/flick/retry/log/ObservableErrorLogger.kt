package com.selteza.flick.retry.log

import io.reactivex.observers.b

/**
 * Only logs errors; completion and items need no handling.
 */
open class ObservableErrorLogger<T : Any> : b<T>() {
    override fun onComplete() {

    }

    override fun onError(e: Throwable) {
        f.a.a.d(e, "Error in observable")
    }

}
