package com.selteza.flick.data.model.entities

/** A sportsbook the user may prefer (`sportsBooks/{id}`). */
data class SportsBook(
    val id: String = "",
    val name: String = "",
    val logoURL: String? = null,
    val darkLogoURL: String? = null
)
