package com.selteza.flick.data.remote

import com.selteza.flick.data.model.apiobject.ApiPodcastSearch
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The podcast directory search (iTunes Search API form): shows, and shows found by their episodes. */
interface ExternalSourcesApi {

    @GET("search?media=podcast&entity=podcast")
    fun searchPodcast(@Query("term") text: String): Single<ApiPodcastSearch.Response>

    @GET("search?media=podcast&entity=podcastEpisode")
    fun searchPodcastEpisodes(@Query("term") text: String): Single<ApiPodcastSearch.Response>
}
