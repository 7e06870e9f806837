/*
 * Observable counterpart of FlowableRetryDelay for retryWhen. Every error leads to a
 * resubscription after 3 seconds, with no cap, so the source is retried until it succeeds or is
 * disposed.
 */
package com.selteza.flick.retry

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class ObservableRetryDelay : Function<Observable<out Throwable>, Observable<*>> {

    override fun apply(attempts: Observable<out Throwable>): Observable<*> {
        return attempts.flatMap(ObservableDelayFunction)
    }

    private object ObservableDelayFunction : Function<Throwable, Observable<Long>> {
        override fun apply(t: Throwable): Observable<Long> {
            return Observable.timer(TIMEOUT_SECOND.toLong(), TimeUnit.SECONDS)
        }
    }

    companion object {
        private const val TIMEOUT_SECOND = 3
    }
}
