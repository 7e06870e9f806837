/*
 * Immutable value holding a challenger's id, name and avatar URL.
 */
package com.selteza.flick.features.globalcontests.entities

data class Challenger(
    val challengerId: String,
    val challengerName: String,
    val challengerAvatarURL: String
)
