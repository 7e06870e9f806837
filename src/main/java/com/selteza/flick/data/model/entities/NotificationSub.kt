package com.selteza.flick.data.model.entities

/** The users subscribed to a channel's notifications (`.../notificationSubs/{id}`). */
data class NotificationSub(
    val id: String = "",
    val groupId: String = "",
    val usersIds: List<String> = emptyList()
)
