/*
 * Wraps another comparator and breaks its ties by winner status with the arguments swapped, so
 * later enum constants sort first.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.LeaderboardParticipant

class WinnerStatusComparator<T>(private val comparator: Comparator<T>): Comparator<T> {

    override fun compare(o1: T, o2: T): Int = comparator.compare(o1, o2).let { comparison ->
        if (comparison != 0) comparison else compareValues((o2 as LeaderboardParticipant).winnerStatus, (o1 as LeaderboardParticipant).winnerStatus)
    }

}
