package com.selteza.flick.data.model.comms

import com.selteza.flick.data.model.entities.PodcastEpisode

/**
 * The episode the player has loaded, and whether it is playing.
 */
data class PlayingPodcastEvent(val podcastEpisode: PodcastEpisode, val isPlaying: Boolean)
