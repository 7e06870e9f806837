package com.selteza.flick.data.model.entities

/** Whether a league can be followed yet. */
enum class LeagueStatus {
    available,
    coming_soon
}
