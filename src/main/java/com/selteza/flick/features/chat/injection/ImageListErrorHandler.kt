package com.selteza.flick.features.chat.injection

/**
 * Image list failures only go to f.a.a.c. No gallery opens and no error is shown.
 */
internal object ImageListErrorHandler : (Throwable) -> Unit {
    @Override
    override fun invoke(t: Throwable) {
        f.a.a.c(t)
    }
}
