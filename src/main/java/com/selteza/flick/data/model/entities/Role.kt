package com.selteza.flick.data.model.entities

/** A role of a group (`groups/{g}/roles/{id}`); the smallest rank is the highest role. */
data class Role(
    val id: String = "",
    val rank: Int? = null,
    val permissions: List<String>? = null
)
