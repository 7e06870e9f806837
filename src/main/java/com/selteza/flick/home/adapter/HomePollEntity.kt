/*
 * Poll row wrapping a view item; its sender id is the most recent participant's id, or null.
 */
package com.selteza.flick.home.adapter

import com.selteza.flick.viewholders.PollViewHolder.PollViewItem

data class HomePollEntity(val poll: PollViewItem) : HomeEntity(HomeEntityKind.POLL) {

    override val senderId: String? = poll.mostRecentParticipant?.id
}
