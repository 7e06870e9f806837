package com.selteza.flick.data.model.entities

import com.google.firebase.Timestamp

/**
 * The user's copy of a group they joined (`users/{uid}/groups/{groupId}`), with the time they
 * last read each channel (`channelMetadata.{channelId}.lastOnlineTime`).
 */
data class GroupMetadata(
    val id: String = "",
    val name: String = "",
    val iconURL: String? = null,
    val muteAllChannels: Boolean = false,
    val channelMetadata: Map<String, ChannelMetadata> = emptyMap()
) {
    data class ChannelMetadata(
        val lastOnlineTime: Timestamp? = null
    )
}
