/*
 * Exponential-backoff handler for Flowable.retryWhen. Each error waits 2^count seconds before
 * resubscribing, and once the count reaches maxRetries the error is passed on. With maxRetries 3,
 * the waits are 2 s and 4 s, then the stream fails.
 */
package com.selteza.flick.retry

import timber.log.Timber
import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit
import kotlin.math.pow

class FlowableRetryBackoff(private val maxRetries: Int) : Function<Flowable<out Throwable>, Flowable<*>> {

    /**
     * Kept per instance and never reset here, so a reused instance continues its count.
     */
    private var retryCount = 0

    // 2, 4, 8, 16, ... seconds
    override fun apply(attempts: Flowable<out Throwable>): Flowable<*> {
        return attempts.flatMap { throwable ->
            retryCount++
            if (retryCount < maxRetries) {

                val delay = 2.0.pow(retryCount.toDouble()).toLong()
                Timber.i("Retry with exponential backoff, retrycount: %s delay: %s seconds", retryCount, delay)

                Flowable.timer(delay, TimeUnit.SECONDS)
            } else {
                Flowable.error(throwable)
            }
        }
    }
}
