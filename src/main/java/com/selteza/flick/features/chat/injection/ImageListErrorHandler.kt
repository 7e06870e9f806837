package com.selteza.flick.features.chat.injection

import timber.log.Timber

/**
 * Image list failures only go to Timber.e. No gallery opens and no error is shown.
 */
internal object ImageListErrorHandler : (Throwable) -> Unit {
    @Override
    override fun invoke(t: Throwable) {
        Timber.e(t)
    }
}
