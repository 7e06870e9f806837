package com.selteza.flick.data.model.entities

// ── Flick Pick List ──────────────────────────────────────────────────────────

sealed class FlickPicksListEntity(val itemViewType: FlickPickListViewType)
