/*
 * Uses the same ascending displayIndex ordering as PollOptionIndexComparator and is used when
 * laying out options that can still be chosen.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.PollOption

class PollOptionSortComparator : Comparator<PollOption> {
    override fun compare(first: PollOption, second: PollOption) = compareValues(first.displayIndex, second.displayIndex)
}
