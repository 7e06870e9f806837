/*
 * Orders channels alphabetically by name; a null name sorts first.
 */
package com.selteza.flick.features.share

import com.selteza.flick.data.model.entities.Channel

class ChannelNameComparator : Comparator<Channel> {
    override fun compare(a: Channel, b: Channel): Int {
        return compareValues(a.name, b.name)
    }
}
