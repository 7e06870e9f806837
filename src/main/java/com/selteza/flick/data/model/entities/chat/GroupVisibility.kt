package com.selteza.flick.data.model.entities.chat

/**
 * A group's stored visibility.
 */
enum class GroupVisibility(val value: String) {
    PRIVATE("private"),
    UNLISTED("unlisted")
}
