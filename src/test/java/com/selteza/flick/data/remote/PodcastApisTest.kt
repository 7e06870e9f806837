package com.selteza.flick.data.remote

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The podcast search and a feed read through the RSS converter, from the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PodcastApisTest {
    private val server = LocalServerFixture()

    @Test
    fun searchFindsShowsByNameAndByEpisodeAndTheirFeedsParse() {
        val byName = server.externalSourcesApi.searchPodcast("hoops").blockingGet().results
        assertEquals(listOf("Hoops Nightly"), byName.map { it.collectionName })
        val byEpisode = server.externalSourcesApi.searchPodcastEpisodes("quarterback").blockingGet().results
        assertEquals(listOf("Gridiron Weekly"), byEpisode.map { it.collectionName })

        val feed = server.xmlApi.getPodcastFeed(byName.single().feedUrl).blockingGet()
        assertEquals("Hoops Nightly", feed.title)
        assertEquals(listOf("Playoff picture", "Rookie of the year race"), feed.episodes.map { it.title })
        assertEquals(true, feed.episodes.first().episodeTrackURL.endsWith("media/hoops-1.mp3"))
    }
}
