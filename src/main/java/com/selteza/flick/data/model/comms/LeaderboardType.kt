package com.selteza.flick.data.model.comms

/**
 * A group leaderboard period; id is the key in the group's leaderboardsIds and in each member's
 * leaderboardsScores.
 */
enum class LeaderboardType(val id: String) {
    THIS_WEEK("thisWeek"),
    LAST_WEEK("lastWeek"),
    THIS_MONTH("thisMonth"),
    LAST_MONTH("lastMonth")
}
