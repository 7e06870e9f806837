package com.selteza.flick.home.adapter

/**
 * Empty row of a home section (no polls, no quizzes); the section is told apart by its text.
 */
data class EmptyContentItem(val textRes: Int) : HomeEntity(HomeEntityKind.EMPTY_CONTENT) {
    val contentType: Int get() = textRes
}
