package com.selteza.flick.data.model.entities

/** A podcast found by the iTunes search API (an element of its `results`). */
data class PodcastiTunes(
    val collectionName: String? = null,
    val artistName: String? = null,
    val artworkUrl100: String? = null,
    val feedUrl: String = ""
)
