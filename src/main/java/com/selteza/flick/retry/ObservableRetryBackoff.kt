/*
 * Observable twin of FlowableRetryBackoff for retryWhen. Each error waits 2^count seconds, and the
 * error that brings the count to maxRetries is re-emitted. With maxRetries 4, the waits are 2, 4
 * and 8 seconds before the stream fails.
 */
package com.selteza.flick.retry

import timber.log.Timber
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class ObservableRetryBackoff(private val maxRetries: Int) : Function<Observable<out Throwable>, Observable<*>> {

    private var retryCount = 0

    // 2, 4, 8, 16, ... seconds
    override fun apply(attempts: Observable<out Throwable>): Observable<*> {
        return attempts.flatMap { throwable ->
            retryCount++
            if (retryCount < maxRetries) {

                val delay = 2.0.pow(retryCount.toDouble()).toLong()
                Timber.i("Retry with exponential backoff, retrycount: %s delay: %s seconds", retryCount, delay)

                Observable.timer(delay, TimeUnit.SECONDS)
            } else {
                Observable.error(throwable)
            }
        }
    }

    /**
     * Clears the count so the same instance backs off from 2 seconds again; callers must invoke
     * it, as nothing here does.
     */
    fun reset() {
        retryCount = 0
    }
}
