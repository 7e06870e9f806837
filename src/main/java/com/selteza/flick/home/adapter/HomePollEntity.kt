package com.selteza.flick.home.adapter

import com.selteza.flick.viewholders.PollViewHolder.PollItem

data class HomePollEntity(val poll: PollItem) : HomeEntity(HomeEntityKind.POLL) {

    /**
     * Null when the poll has no recent participant.
     */
    override val senderId: String? = poll.mostRecentParticipant?.id
}
