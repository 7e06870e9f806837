/*
 * Handler for Flowable.retryWhen that retries after every error following a fixed wait, with no
 * limit, since no error is ever passed downstream.
 */
package com.selteza.flick.retry

import io.reactivex.Flowable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class FlowableRetryDelay : Function<Flowable<out Throwable>, Flowable<*>> {

    override fun apply(attempts: Flowable<out Throwable>): Flowable<*> {
        return attempts.flatMap(FlowableDelayFunction)
    }

    private object FlowableDelayFunction : Function<Throwable, Flowable<Long>> {
        override fun apply(t: Throwable): Flowable<Long> {
            // Each error maps to a single timer tick after 3 seconds, and that tick triggers the
            // resubscription.
            return Flowable.timer(TIMEOUT_SECOND.toLong(), TimeUnit.SECONDS)
        }
    }

    companion object {
        private const val TIMEOUT_SECOND = 3
    }
}
