/*
 * Stores a podcast with two episodes in the Room database that DatabaseModule builds, then reads
 * it back by feed URL. The rebuilt podcast must equal the original, including episode order. An
 * unknown feed and a cleared database both give null.
 */
package com.selteza.flick.data.model.entities.dao

import com.selteza.flick.data.model.entities.Podcast
import com.selteza.flick.data.model.entities.PodcastEpisode
import com.selteza.flick.di.factory.DatabaseModule
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PodcastsRepositoryTest {

    private val database = DatabaseModule().provideDatabase(RuntimeEnvironment.getApplication())
    /**
     * Built through the generated factory with this test's database, so the reads and writes below
     * share one store.
     */
    private val repository = PodcastsRepository_Factory.newInstance(database)

    private fun episode(track: String, title: String) =
        PodcastEpisode(title, "about $title", null, "http://127.0.0.1/show.jpg", track, null, "05 SEP 2020", "45MIN")

    /** Room refuses queries on the main thread, so each step runs on the io scheduler. */
    private fun <T> onIo(block: () -> T): T = Single.fromCallable { listOf(block()) }.subscribeOn(Schedulers.io()).blockingGet()[0]

    @Test
    fun storedPodcastComesBackWithItsEpisodesInOrder() {
        // Listed Two before One, the reverse of their track order. Equality after the round trip
        // only holds if the stored order is kept.
        val episodes = listOf(episode("http://127.0.0.1/ep2.mp3", "Two"), episode("http://127.0.0.1/ep1.mp3", "One"))
        val podcast = Podcast("Match Talk", "http://127.0.0.1/feed.xml", "talk", "Hosts", null, episodes, "today")
        // The insert also runs on the io scheduler and is awaited before any read, so the reads
        // see it.
        repository.addPodcast(podcast).subscribeOn(Schedulers.io()).blockingAwait()

        val stored = onIo { repository.getPodcast("http://127.0.0.1/feed.xml") }!!
        // toPodcast joins the stored row with its episodes, and equality needs every field carried
        // through.
        assertEquals(podcast, stored.toPodcast(onIo { repository.getPodcastEpisodes(stored) }))
        assertNull(onIo { repository.getPodcast("http://127.0.0.1/other.xml") })

        // clearAllTables is also a database call, so it runs through onIo like the queries.
        onIo { database.clearAllTables() }
        assertNull(onIo { repository.getPodcast("http://127.0.0.1/feed.xml") })
    }
}
