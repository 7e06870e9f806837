/*
 * Orders group metadata alphabetically by name, with any null name sorting first.
 */
package com.selteza.flick.features.share

import com.selteza.flick.data.model.entities.GroupMetadata

class GroupNameComparator : Comparator<GroupMetadata> {
    override fun compare(a: GroupMetadata, b: GroupMetadata): Int {
        return compareValues(a.name, b.name)
    }
}
