/*
 * Wraps one podcast episode as an EPISODE row, with equality and hashing based only on the
 * episode, so a fresh wrapper can locate an existing row.
 */
package com.selteza.flick.features.home.podcast

import com.selteza.flick.data.model.entities.PodcastEpisode

class PodcastEpisodeEntity(val episode: PodcastEpisode)
    : PodcastListItem(type = PodcastItemType.EPISODE) {

    override fun equals(other: Any?): Boolean {
        return this === other || other is PodcastEpisodeEntity && episode == other.episode
    }

    override fun hashCode()= episode.hashCode()

    override fun toString() = "PodcastEpisodeEntity(episode=$episode)"
}
