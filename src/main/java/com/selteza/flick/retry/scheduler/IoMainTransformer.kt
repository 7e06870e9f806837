package com.selteza.flick.retry.scheduler

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Custom schedulers that subscribes on an io thread and observes on the main thread.
 * Usage:
 * Observable.just("")
 *      .compose(IoMainTransformer<String>())
 *      .subscribe()
 */
class IoMainTransformer<T : Any> : SchedulerTransformer<T>(Schedulers.io(), AndroidSchedulers.mainThread())
