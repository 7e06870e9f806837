/*
 * Orders participants by ascending position; compareValues places null positions before any
 * number.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.LeaderboardParticipant

class PositionComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int = compareValues((o1 as LeaderboardParticipant).position, (o2 as LeaderboardParticipant).position)
}
