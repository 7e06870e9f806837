/*
 * Sealed slide base; every subtype must expose its poll.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.Poll

sealed class SlideEntity {
    abstract val poll: Poll
}
