package com.selteza.flick.data.model.entities

/** Written by name as the user's status of a Flick Picks game. */
enum class UserGroupPicksStatus {
    viewed,
    complete
}
