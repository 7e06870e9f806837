/*
 * Generic empty-state row with optional title and image resource ids.
 */
package com.selteza.flick.home.adapter

data class HomeEmptyStateEntity(val titleRes: Int?, val imageRes: Int?) : HomeEntity(HomeEntityKind.EMPTY_STATE)
