package com.selteza.flick.features.leaderboard

import com.selteza.flick.data.model.entities.Member

object PositionAssigner : (Int, MutableList<Member>, Member) -> MutableList<Member> {
    override fun invoke(
        index: Int,
        leaderboard: MutableList<Member>,
        leaderboardMember: Member
    ): MutableList<Member> {
        // The accumulator holds exactly index members, so index - 1 is the previous entry; at
        // index 0 it is null.
        val prevLeaderboardMember = leaderboard.getOrNull(index - 1)
//        Summary- This ensures that if another user has the same amount of points as you, they will have the same ranking/position
        if (leaderboardMember.leaderboardPoints == prevLeaderboardMember?.leaderboardPoints) {
            leaderboardMember.leaderboardPosition = prevLeaderboardMember!!.leaderboardPosition
            leaderboardMember.leaderboardPositionString = "="
//            Else rank them individually
        } else {
            leaderboardMember.leaderboardPosition = index + 1
            leaderboardMember.leaderboardPositionString = leaderboardMember.leaderboardPosition.toString()
        }
        leaderboard.add(leaderboardMember)
        return leaderboard
    }
}
