/*
 * Stores a podcast whose episodes are held only as strings, and builds a full Podcast once the
 * caller supplies the loaded episode objects.
 */
package com.selteza.flick.data.model.entities.dao

import com.selteza.flick.data.model.entities.Podcast
import com.selteza.flick.data.model.entities.PodcastEpisode

data class PodcastEntity(
    val title: String?,
    val link: String,
    val description: String?,
    val author: String?,
    val image: String?,
    val episodes: List<String>,
    var lastBuildDate: String?
) {
    /**
     * The stored episodes strings are not passed on; the given list takes their place.
     */
    fun toPodcast(podcastEpisodes: List<PodcastEpisode>): Podcast {
        return Podcast(title, link, description, author, image, podcastEpisodes, lastBuildDate)
    }
}
