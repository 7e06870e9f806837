package com.selteza.flick.features.chat.injection

import timber.log.Timber

/**
 * Permission load failures only go to Timber.e. No view is notified and permissions stay unchanged.
 */
internal object GroupPermissionErrorHandler : (Throwable) -> Unit {
    @Override
    override fun invoke(t: Throwable) {
        Timber.e(t)
    }

}
