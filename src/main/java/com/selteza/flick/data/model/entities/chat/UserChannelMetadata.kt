package com.selteza.flick.data.model.entities.chat

import com.google.firebase.Timestamp

/**
 * The user's own document for a conversation (users/{user}/conversations/{conversation}).
 */
data class UserChannelMetadata(
    val id: String = "",
    val lastOnline: Timestamp? = null
)
