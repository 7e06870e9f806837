package com.selteza.flick.data.model.entities

/** The values of `Cheermote.status`. */
enum class CheermoteStatus(val status: String) {
    AVAILABLE("available")
}
