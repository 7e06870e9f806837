/*
 * Home entity of selector kind that holds the selected option, a secondary text value and a
 * position-click callback. Equality, hashing and toString cover all three fields, and the hash
 * mixes them with a multiplier of 31. Because the callback takes part in equality, two entities
 * with the same state and text but different callback objects are unequal unless those objects
 * themselves compare equal.
 */
package com.selteza.flick.home.adapter

import com.selteza.flick.features.home.adapter.SelectorOptions

class HomeSelectorEntity(
    val selectedState: SelectorOptions,
    val secondaryText: Int,
    val onClickPosition: (Int) -> Unit
): HomeEntity(HomeEntityKind.SELECTOR) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeSelectorEntity) return false

        if (selectedState != other.selectedState) return false
        if (secondaryText != other.secondaryText) return false
        if (onClickPosition != other.onClickPosition) return false

        return true
    }

    override fun hashCode(): Int {
        var result = selectedState.hashCode()
        result = 31 * result + secondaryText
        result = 31 * result + onClickPosition.hashCode()
        return result
    }

    override fun toString(): String {
        return "HomeSelectorEntity(" +
                "selectedState=$selectedState, " +
                "secondaryText=$secondaryText, " +
                "onClickPosition=$onClickPosition" +
                ")"
    }
}
