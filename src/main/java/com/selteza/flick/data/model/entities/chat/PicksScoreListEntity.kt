/*
 * Sealed base for picks score list rows, each carrying its view type.
 */
package com.selteza.flick.data.model.entities.chat

sealed class PicksScoreListEntity(val itemViewType: PicksScoreListViewType)
