/*
 * Models one leaderboard row as either a header or a participant, each tied to the RowType the
 * adapter uses as its view type.
 */
package com.selteza.flick.features.leaderboard.list

import com.selteza.flick.data.model.entities.Member

sealed class LeaderboardItem(val kind: RowType) {
    data class Header(
        val isMyRank: Boolean = false,
        val leaderboardDates: String? = null
    ) : LeaderboardItem(RowType.HEADER)

    data class Participant(val member: Member) : LeaderboardItem(RowType.PARTICIPANT)
}
