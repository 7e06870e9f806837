/*
 * A heading row of the picks score list, labelled by a resource id.
 */
package com.selteza.flick.data.model.entities.chat

data class PicksScoreHeadingEntity(val headingTextResId: Int) : PicksScoreListEntity(PicksScoreListViewType.HEADING)
