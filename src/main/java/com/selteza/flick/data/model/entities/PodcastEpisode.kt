package com.selteza.flick.data.model.entities

import java.io.Serializable

/**
 * An episode of a podcast feed. pubDate is "dd MMM yyyy". The track URL is the episode's unique
 * id, also used as its download id; downloadStatus is the download's state (2 downloading,
 * 3 downloaded), null when it has none.
 */
data class PodcastEpisode(
    val title: String?,
    val description: String?,
    val image: String?,
    val feedImage: String?,
    val episodeTrackURL: String,
    val episodeLinkURL: String?,
    val pubDate: String?,
    val duration: String?
) : Serializable {
    var downloadStatus: Int? = null

    val uniqueId: String
        get() = episodeTrackURL

    fun descriptionWithoutHTMLTags(): String? =
        description?.replace(Regex("<[^>]*>"), "")?.replace("&nbsp;", " ")?.trim()

    fun episodeImageWithBackup(): String? = if (image.isNullOrEmpty()) feedImage else image
}
