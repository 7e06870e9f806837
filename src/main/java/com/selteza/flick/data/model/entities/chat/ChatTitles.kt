package com.selteza.flick.data.model.entities.chat

/**
 * A chat's toolbar title and the line under it.
 */
data class ChatTitles(val title: String, val subtitle: String)
