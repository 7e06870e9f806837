/*
 * Holds a member profile mapped to and from Firestore, with a derived mute check and a conversion
 * to the chat user type. The server fills joinedDate on write, and the three Exclude fields are
 * left out of Firestore mapping, so they only hold in-memory leaderboard values.
 */
package com.selteza.flick.data.model.entities

import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.datetime.isInFuture
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.ServerTimestamp
import java.util.HashMap

/**
 * Every parameter has a default, so Firestore can build an instance with no arguments.
 */
data class Member(
    val id: String = "",
    val name: String = "",
    val bio: String = "",
    @ServerTimestamp val joinedDate: Timestamp? = null,
    var avatarURL: String? = null,
    val active: Boolean = true,
    var isGroupCreator: Boolean = false,
    var isYourOwnUser: Boolean = false,
    val roles: List<String> = listOf(),
    val muteAllChannels: Boolean = false,
    val viewableTier: Int? = 0,
    val supporterTier: Int? = null,
    val muteUntil: Timestamp? = null,
    val leaderboardsScores: HashMap<String, Float>? = null,
    val sortableName: String? = "",
    @Exclude var leaderboardPoints: Float? = null,
    @Exclude var leaderboardPosition: Int? = null,
    @Exclude var leaderboardPositionString: String? = null
) {
    val isMuted: Boolean
        get() {
            val muteUntil = this.muteUntil
            // A null muteUntil, or one already past, means not muted.
            return if (muteUntil != null) muteUntil.isInFuture() else false
        }

    fun toConversationUser(): ConversationUser {
        // Only profile and mute fields carry over. A null supporterTier becomes 0.
        return ConversationUser(
            id = id,
            name = name,
            avatarURL = avatarURL,
            muteUntil = muteUntil,
            bio = bio,
            roles = roles,
            joinedDate = joinedDate,
            supporterTier = supporterTier ?: 0
        )
    }
}
