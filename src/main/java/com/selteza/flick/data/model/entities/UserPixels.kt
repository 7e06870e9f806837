package com.selteza.flick.data.model.entities

/** The pixels a user holds (`users/{u}/pixels/{u}`). */
data class UserPixels(
    val availablePixels: Int = 0
)
