package com.selteza.flick.retry.scheduler

/**
 * The io-to-main transformer that most callers compose under this name.
 */
object SchedulerUtils {

    @JvmStatic
    fun <T : Any> ioToMain(): IoMainTransformer<T> = FirestoreBuilders.newBuilder()
}
