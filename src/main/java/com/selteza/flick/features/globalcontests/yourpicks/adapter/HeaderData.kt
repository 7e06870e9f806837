/*
 * Holds a header's avatar, name, optional points total and winner flag.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

data class HeaderData(
    val avatarURL: String,
    val name: String,
    val pointsTotal: Float?,
    val winner: Boolean?
)
