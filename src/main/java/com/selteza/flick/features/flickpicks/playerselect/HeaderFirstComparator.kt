/*
 * Asks the wrapped comparator first, and only on a tie ranks a header greater than a non-header,
 * since false sorts before true; two headers or two non-headers stay tied for the next comparator.
 */
package com.selteza.flick.features.flickpicks.playerselect

import com.selteza.flick.data.model.entities.SelectFlickPicksHeaderEntity
import com.selteza.flick.data.model.entities.SelectFlickPicksListEntity

class HeaderFirstComparator(private val delegate: Comparator<SelectFlickPicksListEntity>) : Comparator<SelectFlickPicksListEntity> {
    override fun compare(o: SelectFlickPicksListEntity, o1: SelectFlickPicksListEntity): Int {
        val previousValue = delegate.compare(o, o1)
        return if (previousValue == 0) {
            compareValues(o is SelectFlickPicksHeaderEntity, o1 is SelectFlickPicksHeaderEntity)
        } else {
            previousValue
        }
    }
}
