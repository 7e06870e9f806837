/*
 * Static helpers for Rx chains: two methods return a new IoMainTransformer, and withRetry wraps a
 * Completable so that its errors go through FlowableRetryDelay by way of retryWhen.
 */
package com.selteza.flick.retry.scheduler;

import com.selteza.flick.retry.FlowableRetryDelay;

import io.reactivex.CompletableTransformer;

public final class FirestoreBuilders {
    public static final FirestoreBuilders INSTANCE;

    private FirestoreBuilders() {
    }

    static {
        INSTANCE = new FirestoreBuilders();
    }

    /**
     * Same as ioToMain, and each call creates a separate transformer.
     */
    public static <T> IoMainTransformer<T> newBuilder() {
        return new IoMainTransformer<>();
    }

    public static <T> IoMainTransformer<T> ioToMain() {
        return new IoMainTransformer<>();
    }

    /**
     * Retries a failed Completable every 3 seconds (FlowableRetryDelay).
     */
    public static CompletableTransformer withRetry() {
        return upstream -> upstream.retryWhen(new FlowableRetryDelay());
    }
}
