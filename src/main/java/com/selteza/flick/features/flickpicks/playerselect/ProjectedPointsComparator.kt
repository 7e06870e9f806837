/*
 * Defers to the wrapped comparator, and on a tie orders by projected fantasy points ascending. A
 * non-player or missing value is null and sorts below any number; after the caller reverses the
 * list, 12.5 comes before 8.0.
 */
package com.selteza.flick.features.flickpicks.playerselect

import com.selteza.flick.data.model.entities.SelectFlickPicksListEntity
import com.selteza.flick.data.model.entities.SelectFlickPicksPlayerEntity

class ProjectedPointsComparator(private val delegate: Comparator<SelectFlickPicksListEntity>) : Comparator<SelectFlickPicksListEntity> {
    override fun compare(o: SelectFlickPicksListEntity, o1: SelectFlickPicksListEntity): Int {
        val previousValue = delegate.compare(o, o1)
        return if (previousValue == 0) {
            compareValues(
                (o as? SelectFlickPicksPlayerEntity)?.playerData?.projectedFantasyPoints,
                (o1 as? SelectFlickPicksPlayerEntity)?.playerData?.projectedFantasyPoints
            )
        } else {
            previousValue
        }
    }
}
