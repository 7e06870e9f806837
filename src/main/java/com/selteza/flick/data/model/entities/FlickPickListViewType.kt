package com.selteza.flick.data.model.entities

/** The view types of the Flick Picks list; the adapter uses the ordinal. */
enum class FlickPickListViewType {
    PLAYER_ENTITY,
    DONE_ENTITY,
    EXPLAINER_ENTITY
}
