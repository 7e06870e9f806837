package com.selteza.flick.data.model.entities

// ── Flick Pick List ──────────────────────────────────────────────────────────

sealed class FlickPicksListEntity(val itemViewType: FlickPickListViewType)

class FlickPicksExplainerEntity : FlickPicksListEntity(FlickPickListViewType.EXPLAINER_ENTITY)

class FlickPicksDoneEntity : FlickPicksListEntity(FlickPickListViewType.DONE_ENTITY)

/**
 * The pick in slot pickIndex (0-based); displayPickPosition is the slot as shown, from 1. playerData
 * is null while the slot is empty.
 */
data class FlickPicksPlayerEntity(
    val shortName: String,
    val position: String,
    val logoURl: String?,
    val pickIndex: Int,
    val pickMultiplier: Int,
    val playerData: MatchPlayer.FlickPicks?,
    val statusDisplayCode: String
) : FlickPicksListEntity(FlickPickListViewType.PLAYER_ENTITY) {
    val displayPickPosition: Int
        get() = pickIndex + 1
}
