/*
 * Models the rows of the leaderboard list. Each subclass fixes its RowType, which the adapter uses
 * as the view type. Equality is based on content, so two items built from equal data compare
 * equal.
 */
package com.selteza.flick.features.common

import com.selteza.flick.data.model.entities.LeaderboardParticipant

sealed class ListItem(val type: RowType) {
    class HeaderItem(val isMyRank: Boolean = false, val leaderboardDates: String? = null) : ListItem(RowType.HEADER) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            // Two headers are equal when both isMyRank and leaderboardDates match.
            return (other as? HeaderItem)?.let { isMyRank == it.isMyRank && leaderboardDates == it.leaderboardDates } ?: false
        }

        /**
         * A null leaderboardDates hashes to 0, so HeaderItem(true) gives 1 * 31 + 0 = 31.
         */
        override fun hashCode() = (if (isMyRank) 1 else 0) * 31 + leaderboardDates.hashCode()

        override fun toString() = "Header(isMyRank=$isMyRank, leaderboardDates=$leaderboardDates)"
    }

    class ParticipantItem(val participant: LeaderboardParticipant) : ListItem(RowType.PARTICIPANT) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true

            // Equality is delegated to LeaderboardParticipant's own equals.
            return (other as? ParticipantItem)?.let { participant == it.participant } ?: false
        }

        override fun hashCode() = participant.hashCode()

        override fun toString() = "Participant(participant=$participant)"
    }
}
