/*
 * Defines the two kinds of leaderboard row: a header with an optional rank flag and date text, and
 * a row wrapping one participant, each tagged with its row type.
 */
package com.selteza.flick.features.picksscore.leaderboard

import com.selteza.flick.data.model.entities.PickParticipant

sealed class LeaderboardItem(val type: LeaderboardRowType) {

    data class Header(val isMyRank: Boolean = false, val leaderboardDates:String? = null) :
        LeaderboardItem(
        LeaderboardRowType.HEADER
    )

    data class Participant(val participant: PickParticipant) : LeaderboardItem(
        LeaderboardRowType.PARTICIPANT
    )
}
