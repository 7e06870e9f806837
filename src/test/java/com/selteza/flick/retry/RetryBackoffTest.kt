/*
 * Checks the retry handlers against virtual time. Each test builds a source that fails on every
 * subscription, or until it recovers, and hands a handler to retryWhen. It then moves the
 * TestScheduler forward to see when resubscriptions happen. Before each test the computation
 * scheduler is swapped for that TestScheduler, and it is restored after, so the handlers' waits
 * pass only when a test advances it.
 */
package com.selteza.flick.retry

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import java.util.concurrent.TimeUnit

class RetryBackoffTest {

    private val scheduler = TestScheduler()
    /**
     * Counts subscriptions to failing(): one more each time the source is subscribed, whether
     * first or by a retry.
     */
    private var subscriptions = 0

    @Before
    fun setUp() {
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
    }

    private fun failing(): Observable<String> = Observable.defer {
        subscriptions++
        Observable.error<String>(IllegalStateException("down"))
    }

    @Test
    fun observableBackoffRetriesAfterTwoThenFourSecondsThenGivesUp() {
        // With a backoff of 3 the first retry lands at exactly 2 s, so 1999 ms is not enough. The
        // second retry comes 4 s later, and after the third failed subscription the error passes
        // through.
        val test = failing().retryWhen(ObservableRetryBackoff(3)).test()
        assertEquals(1, subscriptions)
        scheduler.advanceTimeBy(1999, TimeUnit.MILLISECONDS)
        assertEquals(1, subscriptions)
        scheduler.advanceTimeBy(1, TimeUnit.MILLISECONDS)
        assertEquals(2, subscriptions)
        scheduler.advanceTimeBy(4, TimeUnit.SECONDS)
        assertEquals(3, subscriptions)
        test.assertError(IllegalStateException::class.java)
    }

    @Test
    fun backoffCountLastsUntilReset() {
        val backoff = ObservableRetryBackoff(2)
        failing().retryWhen(backoff).test()
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
        // The same instance has already spent its count, so a new chain gets the error without any
        // time passing.
        failing().retryWhen(backoff).test().assertError(IllegalStateException::class.java)
        backoff.reset()
        val again = failing().retryWhen(backoff).test()
        // No error yet: after reset, the first failure waits for a retry on a scheduler that is
        // never advanced.
        again.assertNoErrors()
    }

    @Test
    fun flowableBackoffSucceedsOnceTheSourceRecovers() {
        var attempts = 0
        val source = Flowable.defer {
            attempts++
            if (attempts < 2) Flowable.error(IllegalStateException("down")) else Flowable.just("ok")
        }
        val test = source.retryWhen(FlowableRetryBackoff(3)).test()
        scheduler.advanceTimeBy(2, TimeUnit.SECONDS)
        test.assertValue("ok").assertComplete()
    }

    @Test
    fun delayRetriesEveryThreeSecondsWithoutLimit() {
        val test = failing().retryWhen(ObservableRetryDelay()).test()
        scheduler.advanceTimeBy(30, TimeUnit.SECONDS)
        // One subscription at the start plus one per 3 s gives 1 + 30 / 3 = 11. Disposing ends
        // retries that would otherwise never stop.
        assertEquals(11, subscriptions)
        test.assertNoErrors()
        test.dispose()
    }
}
