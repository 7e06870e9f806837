/*
 * Screen entity for the not-entered state, carrying two click callbacks. Because the callbacks are
 * ignored, every NotEnteredEntity equals every other and they all share one class-based hash.
 */
package com.selteza.flick.features.globalcontests.entities

class NotEnteredEntity(val onPrimaryCtaClicked: () -> Unit,
                       val onSecondaryCtaClicked: () -> Unit) : GlobalContestEntity(
    type = GlobalContestScreen.NOT_ENTERED_SCREEN) {
    override fun equals(other: Any?): Boolean {
        return other is NotEnteredEntity
    }

    override fun hashCode(): Int {
        return NotEnteredEntity::class.java.hashCode()
    }

    override fun toString(): String {
        return "GlobalContestNotEnteredEntity(onPrimaryCtaClicked=$onPrimaryCtaClicked, onSecondaryCtaClicked=$onSecondaryCtaClicked)"
    }
}
