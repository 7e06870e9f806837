package com.selteza.flick.data.model.apiobject

import com.selteza.flick.data.model.entities.PodcastiTunes

class ApiPodcastSearch {
    /** One page of search results. */
    data class Response(val results: List<PodcastiTunes> = emptyList())
}
