package com.selteza.flick.data.model.entities

/** A screen that shows one match. */
interface MatchContext {
    val matchId: String
}
