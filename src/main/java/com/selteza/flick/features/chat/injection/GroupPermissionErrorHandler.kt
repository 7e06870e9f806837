package com.selteza.flick.features.chat.injection

/**
 * Permission load failures only go to f.a.a.c. No view is notified and permissions stay unchanged.
 */
internal object GroupPermissionErrorHandler : (Throwable) -> Unit {
    @Override
    override fun invoke(t: Throwable) {
        f.a.a.c(t)
    }

}
