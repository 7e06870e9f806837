/*
 * Wraps another comparator and breaks its ties by comparing names lowercased with the default
 * locale.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.LeaderboardParticipant
import java.util.Locale

class NameComparator<T>(private val comparator: Comparator<T>): Comparator<T> {

    override fun compare(o1: T, o2: T): Int = comparator.compare(o1, o2).let { comparison ->
        if (comparison == 0) {
            // The casts assume LeaderboardParticipant items with non-null names; the presenter
            // drops nameless participants before sorting.
            val name1 = (o1 as LeaderboardParticipant).name!!.lowercase(Locale.getDefault())
            val name2 = (o2 as LeaderboardParticipant).name!!.lowercase(Locale.getDefault())
            compareValues(name1, name2)
        } else comparison
    }

}
