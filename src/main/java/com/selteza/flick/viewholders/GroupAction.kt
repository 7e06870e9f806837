package com.selteza.flick.viewholders

/** A button on the group admin row of the home feed (GroupAdminButtonsViewHolder). */
enum class GroupAction {
    MANAGE_GROUP, INVITE_PEOPLE, CHAT, POLL, QUIZ, NEWS
}
