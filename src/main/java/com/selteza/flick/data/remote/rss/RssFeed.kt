/*
 * Holds one parsed channel and turns it into a Podcast for a given feed URL.
 */
package com.selteza.flick.data.remote.rss

import com.selteza.flick.data.model.entities.Podcast

data class RssFeed(
    var title: String? = null,
    var description: String? = null,
    var author: String? = "",
    var image: String? = null,
    var episodes: List<RssItem> = mutableListOf(),
    var lastBuildDate: String? = ""
) {
    fun toPodcast(url: String): Podcast {
        // Each episode is given the channel image, and those whose track URL is empty are then
        // dropped.
        val episodes = episodes.map { it.toPodcastEpisode(image) }
        val filteredEpisodes = episodes.filter { it.episodeTrackURL.isNotEmpty() }
        return Podcast(title, url, description, author, image, filteredEpisodes, lastBuildDate)
    }
}
