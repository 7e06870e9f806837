/*
 * Common base for the list rows; its type chooses the view type and the holder.
 */
package com.selteza.flick.features.poll.editglobalpredictions.adapter

sealed class EditGlobalPredictionEntity(val type: PredictionItemType)
