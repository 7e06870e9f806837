package com.selteza.flick.data.model.entities

/** A purchasable cheer (`cheermotes/{id}`), offered per tag and ordered by `order` within it. */
data class Cheermote(
    val id: String = "",
    val url: String? = null,
    val price: Int = 0,
    val status: String = "",
    val tag: String = "",
    val order: Int = 0,
    @get:com.google.firebase.firestore.Exclude var isSelected: Boolean = false
)
