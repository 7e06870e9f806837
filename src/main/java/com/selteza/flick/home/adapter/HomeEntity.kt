/*
 * Sealed home row base: fixed kind, sender id null unless overridden.
 */
package com.selteza.flick.home.adapter

sealed class HomeEntity(val kind: HomeEntityKind) {
    open val senderId: String? = null
}
