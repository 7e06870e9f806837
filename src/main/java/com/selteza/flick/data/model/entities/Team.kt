package com.selteza.flick.data.model.entities

import java.io.Serializable

/** A team (`teams/{id}`), queried by `leaguesIds`. */
data class Team(
    val id: String = "",
    val name: String = "",
    val shortCode: String = "",
    val logoPath: String? = null,
    val sportType: String = "",
    val leaguesIds: List<String> = emptyList()
) : Serializable
