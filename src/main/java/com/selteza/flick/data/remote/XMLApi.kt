package com.selteza.flick.data.remote

import com.selteza.flick.data.remote.rss.RssFeed
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

/** A podcast's RSS feed, read by the RSS converter of the Retrofit it is built from. */
interface XMLApi {

    @GET
    fun getPodcastFeed(@Url url: String): Single<RssFeed>
}
