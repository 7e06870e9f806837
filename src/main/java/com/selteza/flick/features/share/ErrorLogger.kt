/*
 * Rx error callback that logs any throwable through Timber at error level.
 */
package com.selteza.flick.features.share

import timber.log.Timber

object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
