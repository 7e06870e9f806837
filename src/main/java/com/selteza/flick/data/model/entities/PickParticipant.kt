package com.selteza.flick.data.model.entities

import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude

/**
 * A user's picks in a Flick Picks game (`.../picksParticipants/{userId}`). picksIds maps a pick
 * slot ("0".."4") to `{playerId: id}`. The leaderboard fields are set locally.
 */
data class PickParticipant(
    val id: String = "",
    val participantName: String? = null,
    val participantAvatarURL: String? = null,
    val picksIds: Map<String, Map<String, String>>? = null,
    val createdDate: Timestamp? = null,
    val totalScore: Float? = null,
    @get:Exclude var leaderboardPosition: Int? = null,
    @get:Exclude var leaderboardPositionString: String? = null
)
