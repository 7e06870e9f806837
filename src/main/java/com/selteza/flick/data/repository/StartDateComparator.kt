/*
 * Orders matches by start date, and null dates sort before non-null ones.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.model.entities.Match

internal class StartDateComparator : Comparator<Match> {
    override fun compare(o1: Match?, o2: Match?): Int {
        return compareValues(o1?.startDate, o2?.startDate)
    }
}
