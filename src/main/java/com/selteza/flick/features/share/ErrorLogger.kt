package com.selteza.flick.features.share

/**
 * One shared instance, passed directly as an onError handler.
 */
object ErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        f.a.a.c(throwable)
    }
}
