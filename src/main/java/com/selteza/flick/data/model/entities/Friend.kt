package com.selteza.flick.data.model.entities

import java.io.Serializable

/** A friend of the user (`users/{u}/friends/{id}`). */
data class Friend(
    val id: String = "",
    val name: String? = null,
    val avatarURL: String? = null,
    val sortableName: String? = null
) : Serializable
