package com.selteza.flick.data.model.entities

import java.io.Serializable

/** A podcast feed: link is the feed URL, episodes its playable episodes. */
data class Podcast(
    val title: String?,
    val link: String,
    val description: String?,
    val author: String?,
    val image: String?,
    val episodes: List<PodcastEpisode>,
    val lastBuildDate: String?
) : Serializable
