package com.selteza.flick.data.model.entities

import com.google.firebase.firestore.Exclude
import java.io.Serializable

/**
 * A group (`groups/{id}`). visibility is a GroupVisibility value. leaderboardsIds maps a
 * LeaderboardType id to the leaderboard's id. userInGroup and membersAvatarsURLsList are filled
 * in locally: the creator's avatar first, then the other public members'.
 */
data class Group(
    val id: String = "",
    val name: String = "",
    val joinCode: String = "",
    val description: String? = null,
    val welcomeMessage: String? = null,
    val visibility: String = "",
    val iconURL: String? = null,
    val headerImageURL: String? = null,
    val customInviteLinkURL: String? = null,
    val customInviteImageURL: String? = null,
    val podcastFeedURL: String? = null,
    val creatorId: String? = null,
    val memberCount: Int = 0,
    val rankingScore: Double = 0.0,
    val pixelsEnabled: Boolean = false,
    val publicMemberAvatarURLs: Map<String, String> = emptyMap(),
    val leaderboardsIds: Map<String, String>? = null,
    val linkedSports: List<String>? = null,
    val linkedTeamsIds: List<String>? = null,
    @get:Exclude var userInGroup: Boolean = false,
    @get:Exclude val membersAvatarsURLsList: MutableList<String> = mutableListOf()
) : Serializable
