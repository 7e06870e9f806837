package com.selteza.flick.data.model.entities

/** The view types of the player selection list; the adapter uses the ordinal. */
enum class SelectFlickPicksListViewType {
    PLAYER_ENTITY,
    HEADING_ENTITY,
    EXPLANATION_ENTITY
}
