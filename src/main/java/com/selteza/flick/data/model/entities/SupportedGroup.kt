package com.selteza.flick.data.model.entities

import com.google.firebase.firestore.Exclude

/** A group the user supports with a subscription (`users/{u}/supportedGroups/{groupId}`). */
data class SupportedGroup(
    val id: String = "",
    val amount: Int = 0,
    val cancelled: Boolean = false,
    @get:Exclude var name: String? = null,
    @get:Exclude var iconURL: String? = null
)
