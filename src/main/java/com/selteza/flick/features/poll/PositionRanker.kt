/*
 * A fold step that appends each participant to the accumulated list. It labels the participant "="
 * when its position equals the previous row's, and otherwise with its position number.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.LeaderboardParticipant

object PositionRanker : (Int, MutableList<LeaderboardParticipant>, LeaderboardParticipant) -> MutableList<LeaderboardParticipant> {

    override operator fun invoke(index: Int, leaderboardParticipants: MutableList<LeaderboardParticipant>, participant: LeaderboardParticipant): MutableList<LeaderboardParticipant> {
        // index equals the accumulator's size, so index - 1 is the last row added. At index 0
        // getOrNull gives null, so a first row with a null position also gets "=".
        participant.positionDescription = if (participant.position == leaderboardParticipants.getOrNull(index - 1)?.position) "=" else participant.position.toString()

        return leaderboardParticipants.apply {
            add(participant)
        }
    }

}
