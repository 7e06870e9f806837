package com.selteza.flick.home.adapter

/** The kind of a home list row; its ordinal is the row's view type. */
enum class HomeEntityKind {
    ADMIN, CHANNEL, EMPTY_CONTENT, EMPTY_GROUP_STATE, EMPTY_STATE, GLOBAL_CONTEST, GROUP_HEADER, HEADER,
    MATCH, NEWS, POLL, QUIZ, SELECTOR, SUBSECTION_HEADER
}
