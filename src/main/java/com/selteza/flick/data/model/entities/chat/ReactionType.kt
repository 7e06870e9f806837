package com.selteza.flick.data.model.entities.chat

/**
 * A message reaction; value is the emoji stored in the reaction counts.
 */
enum class ReactionType(val value: String) {
    UNSELECTED(""),
    WAVE("\uD83D\uDC4B"),
    THUMBS_UP("\uD83D\uDC4D"),
    THUMBS_DOWN("\uD83D\uDC4E"),
    LAUGH("\uD83D\uDE02"),
    HEART("\u2764\uFE0F"),
    SAD("\uD83D\uDE22");

    companion object {
        /** The reaction of this emoji; UNSELECTED for an empty or unknown one. */
        fun fromUnicode(unicode: String): ReactionType = values().firstOrNull { it.value == unicode } ?: UNSELECTED
    }
}
