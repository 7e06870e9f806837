/*
 * Orders poll options by ascending displayIndex through compareValues, so equal indexes compare as
 * zero.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.PollOption

class PollOptionIndexComparator : Comparator<PollOption> {
    override fun compare(first: PollOption, second: PollOption) = compareValues(first.displayIndex, second.displayIndex)
}
