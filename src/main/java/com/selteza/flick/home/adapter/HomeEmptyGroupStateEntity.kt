/*
 * Empty-state row for one group, with optional title and image resources.
 */
package com.selteza.flick.home.adapter

data class HomeEmptyGroupStateEntity(
    val titleRes: Int?,
    val imageRes: Int?,
    val groupId: String,
    val isAdmin: Boolean
) : HomeEntity(HomeEntityKind.EMPTY_GROUP_STATE)
