package com.selteza.flick.data.model.entities

/**
 * Each subclass fixes its list view type through itemViewType.
 */
sealed class SelectFlickPicksListEntity(val itemViewType: SelectFlickPicksListViewType) {
}
