package com.selteza.flick.data.model.entities

import com.google.firebase.Timestamp

/** A period leaderboard of a group (`groups/{g}/leaderboards/{id}`). */
data class Leaderboard(
    val id: String = "",
    val startDate: Timestamp? = null,
    val endDate: Timestamp? = null
)
