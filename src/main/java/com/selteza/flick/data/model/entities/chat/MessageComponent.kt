package com.selteza.flick.data.model.entities.chat

import java.io.Serializable

/**
 * A part of a message beside its text, stored under its type in the message's components: an
 * image, a file, a link preview, rows of buttons or a cheer.
 */
data class MessageComponent(
    var type: String? = null,
    var action: Action? = null,
    var buttons: List<List<FlickButton>>? = null,
    var filename: String? = null,
    var fileType: String? = null,
    var title: String? = null,
    var description: String? = null,
    var image: String? = null,
    var favicon: String? = null,
    var publisher: String? = null,
    var thumbnailWidth: Int = 0,
    var thumbnailHeight: Int = 0,
    var thumbnailUrl: String? = null,
    var oldUrl: String? = null,
    var isThumbnailUrlUpdated: Boolean = false,
    var url: String? = null,
    var value: Int = 0,
    var cheerMessage: String? = null
) : Serializable, FirebaseWritable {

    /** An image still to upload: url is empty until then and thumbnailUrl is the local file. */
    constructor(type: String, url: String, thumbnailUrl: String, thumbnailWidth: Int, thumbnailHeight: Int) :
            this(type = type, action = null, url = url, thumbnailUrl = thumbnailUrl, thumbnailWidth = thumbnailWidth, thumbnailHeight = thumbnailHeight)

    /** The stored fields that are set; local display state (oldUrl, isThumbnailUrlUpdated) stays out. */
    override fun toFirebaseWriteMap(includeSecondaryFields: Boolean): Map<String, Any> {
        val map = HashMap<String, Any>()
        type?.let { map["type"] = it }
        action?.let { map["action"] = it }
        buttons?.let { map["buttons"] = it }
        filename?.let { map["filename"] = it }
        fileType?.let { map["fileType"] = it }
        title?.let { map["title"] = it }
        description?.let { map["description"] = it }
        image?.let { map["image"] = it }
        favicon?.let { map["favicon"] = it }
        publisher?.let { map["publisher"] = it }
        map["thumbnailWidth"] = thumbnailWidth
        map["thumbnailHeight"] = thumbnailHeight
        thumbnailUrl?.let { map["thumbnailUrl"] = it }
        url?.let { map["url"] = it }
        map["value"] = value
        cheerMessage?.let { map["cheerMessage"] = it }
        return map
    }

    companion object {
        const val IMAGE = "image"
        const val BUTTONS = "buttons"
        const val LINK = "link"
        const val FILE = "file"
        const val CHEER = "cheer"
    }
}
