package com.selteza.flick.data.model.entities.dao

import com.selteza.flick.data.AppDatabase
import com.selteza.flick.data.model.entities.Podcast
import com.selteza.flick.data.model.entities.PodcastEpisode
import io.reactivex.Completable

/**
 * The subscribed podcasts kept in Room: a podcast row lists its episodes by track URL, each
 * episode is a row of its own.
 */
class PodcastsRepository(private val appDatabase: AppDatabase) {

    private val podcastDao = appDatabase.getPodcastDao()
    private val episodeDao = appDatabase.getEpisodeDao()

    /** The stored podcast of this feed URL, or null. Blocks on the database. */
    fun getPodcast(url: String): PodcastEntity? =
        podcastDao.getAllItemsFlowable().blockingFirst().firstOrNull { it.link == url }

    /** The stored episodes of the podcast, in the podcast's order. Blocks on the database. */
    fun getPodcastEpisodes(podcast: PodcastEntity): List<PodcastEpisode> {
        val episodes = episodeDao.getAllItemsFlowable().blockingFirst().associateBy { it.episodeTrackURL }
        return podcast.episodes.mapNotNull { episodes[it] }.map {
            PodcastEpisode(it.title, it.description, it.image, it.feedImage, it.episodeTrackURL ?: "",
                it.episodeLinkURL, it.pubDate, it.duration)
        }
    }

    fun addPodcast(podcast: Podcast): Completable = Completable.fromAction {
        appDatabase.runInTransaction {
            episodeDao.insertAll(podcast.episodes.map {
                EpisodeEntity(it.title, it.description, it.image, it.feedImage, it.episodeTrackURL,
                    it.episodeLinkURL, it.pubDate, it.duration)
            })
            podcastDao.insertPodcast(PodcastEntity(podcast.title, podcast.link, podcast.description,
                podcast.author, podcast.image, podcast.episodes.map { it.episodeTrackURL }, podcast.lastBuildDate))
        }
    }
}
