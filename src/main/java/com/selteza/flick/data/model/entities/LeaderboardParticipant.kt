package com.selteza.flick.data.model.entities

/**
 * A row of a contest leaderboard. positionDescription is the rank as shown ("1", "=" for a tie).
 * possibleWinnings is in cents.
 */
data class LeaderboardParticipant(
    val id: String?,
    val name: String?,
    val avatarUrl: String?,
    val position: Int?,
    var positionDescription: String?,
    val points: Float?,
    val winnerStatus: WinnerStatus,
    val possibleWinnings: Int?
)
