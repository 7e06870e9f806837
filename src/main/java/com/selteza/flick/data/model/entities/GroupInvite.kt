package com.selteza.flick.data.model.entities

/** An invite link of a group (`groups/{g}/invites/{id}`); the id is the link id. */
data class GroupInvite(
    val id: String = "",
    val enabled: Boolean = false
)
