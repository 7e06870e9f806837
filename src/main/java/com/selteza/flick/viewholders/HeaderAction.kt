package com.selteza.flick.viewholders

/** A tap on the group header row of the home feed (GroupHeaderViewHolder): members or invite. */
enum class HeaderAction {
    AVATARS, INVITE
}
