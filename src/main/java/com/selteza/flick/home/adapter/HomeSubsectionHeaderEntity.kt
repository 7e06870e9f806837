/*
 * Home entity for a subsection header with a title resource and an optional back action. Equality
 * compares both fields, and the hash treats a missing back action as 0, so a header without one
 * hashes to 31 times its title value.
 */
package com.selteza.flick.home.adapter

class HomeSubsectionHeaderEntity(
    val titleRes: Int,
    val onBackClicked: (() -> Unit)?,
) : HomeEntity(HomeEntityKind.SUBSECTION_HEADER) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HomeSubsectionHeaderEntity) return false

        if (titleRes != other.titleRes) return false
        if (onBackClicked != other.onBackClicked) return false

        return true
    }

    override fun hashCode(): Int {
        var result = titleRes
        result = 31 * result + (onBackClicked?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HomeSubsectionHeaderEntity(titleRes=$titleRes, onBackClicked=$onBackClicked)"
    }
}
