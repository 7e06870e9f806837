/*
 * Row data for an empty-state message with an optional icon, both given as resource ids.
 */
package com.selteza.flick.features.home.scores.adapters

class EmptyItem(
    val messageResId: Int,
    val iconResId: Int? = null
) : ScoreItem(ItemType.EMPTY)
