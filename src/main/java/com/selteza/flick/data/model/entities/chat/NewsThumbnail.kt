/*
 * Exposes an item's thumbnail URL, which may be null.
 */
package com.selteza.flick.data.model.entities.chat

interface NewsThumbnail {
    val thumbnailURL: String?
}
