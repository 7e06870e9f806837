package com.selteza.flick.data.model.entities

/** A pixel pack on sale; the number of pixels is the leading number of the store's title. */
data class PixelProduct(
    val id: String,
    val title: String,
    val description: String,
    val price: String
) {
    val numberOfPixels: Int
        get() = Regex("\\d+").find(title.replace(",", ""))?.value?.toIntOrNull() ?: 0
}
