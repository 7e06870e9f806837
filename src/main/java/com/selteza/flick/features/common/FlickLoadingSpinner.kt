package com.selteza.flick.features.common

/**
 * A loading spinner shown per key: it stays up while any key that asked for it has not released
 * it. Implementations are Views, as BaseActivity adds them over its layout.
 */
interface FlickLoadingSpinner {
    fun show(visible: Boolean, key: String)
}
