package com.selteza.flick.data.model.entities

import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.google.firebase.Timestamp
import java.io.Serializable

/**
 * A user (`users/{uid}`). shadowBanExpiryTimes maps a group id to the end of the user's shadow
 * ban there; blockedUsersIds holds the ids of the users they blocked.
 */
data class User(
    val id: String = "",
    val name: String? = null,
    val sortableName: String? = null,
    val userTag: String? = null,
    val bio: String? = null,
    val avatarURL: String? = null,
    val signUpDate: Timestamp? = null,
    val linkedTeamsIds: List<String> = emptyList(),
    val linkedLeagueIds: List<String> = emptyList(),
    val notificationsEnabled: Boolean = false,
    val preferredSportsbookId: String? = null,
    val flaggedAsTrollUntil: Timestamp? = null,
    val shadowBanExpiryTimes: Map<String, Timestamp>? = null,
    val blockedUsersIds: Map<String, Any>? = null
) : Serializable {
    fun toConversationUser(): ConversationUser = ConversationUser(
        id = id,
        name = name.orEmpty(),
        avatarURL = avatarURL,
        bio = bio.orEmpty()
    )
}
