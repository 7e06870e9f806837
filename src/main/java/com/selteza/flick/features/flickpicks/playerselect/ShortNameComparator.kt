/*
 * Applies last: with the operands swapped, tied entries sort by short name descending, so the
 * caller's reversal shows them A to Z. A non-player gives null, which sorts before any name.
 */
package com.selteza.flick.features.flickpicks.playerselect

import com.selteza.flick.data.model.entities.SelectFlickPicksListEntity
import com.selteza.flick.data.model.entities.SelectFlickPicksPlayerEntity

class ShortNameComparator(private val delegate: Comparator<SelectFlickPicksListEntity>) : Comparator<SelectFlickPicksListEntity> {
    override fun compare(o: SelectFlickPicksListEntity, o1: SelectFlickPicksListEntity): Int {
        val previousValue = delegate.compare(o, o1)
        return if (previousValue == 0) {
            compareValues(
                (o1 as? SelectFlickPicksPlayerEntity)?.shortName,
                (o as? SelectFlickPicksPlayerEntity)?.shortName
            )
        } else {
            previousValue
        }
    }
}
