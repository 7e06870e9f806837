/*
 * Loads podcast feeds and exposes each as a BehaviorSubject: any copy saved in the podcast
 * repository is pushed first, then the network feed replaces it and is saved back. Download states
 * read from the ExoPlayer download index are written onto matching episodes before emission.
 * onDownloadStatusesChanged reapplies these states to the most recently subscribed feed.
 * exoDownloadManager is lateinit and must be set before subscribeToPodcast emits anything. Search
 * merges two search calls, and playing events are relayed through their own subject.
 */
package com.selteza.flick.data.repository

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.comms.PlayingPodcastEvent
import com.selteza.flick.data.model.entities.Podcast
import com.selteza.flick.data.model.entities.PodcastiTunes
import com.selteza.flick.retry.log.CompletableErrorLogger
import com.selteza.flick.retry.scheduler.FirestoreBuilders
import com.google.android.exoplayer2.offline.Download
import com.google.android.exoplayer2.offline.DownloadManager
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.io.IOException
import java.util.LinkedHashMap

class PodcastManager(val dataManager: DataSources) {

    private val xmlApi = dataManager.xmlApi
    private val podcastsRepository = dataManager.podcastsRepository
    private val externalSourcesApi = dataManager.externalSourcesApi

    /**
     * Being a BehaviorSubject, it hands each new subscriber the latest playing event at once.
     */
    val playingPodcastEvents = BehaviorSubject.create<PlayingPodcastEvent>()

    /**
     * Keyed by feed URL. An entry is written only at the end of subscribeToPodcast.
     */
    private val podcastSubjects = LinkedHashMap<String, BehaviorSubject<Podcast>>()
    private val downloadStatusesSubject = BehaviorSubject.create<HashMap<String, Download>>()
    /**
     * Holds the URL from the latest subscribeToPodcast call, and onDownloadStatusesChanged acts on
     * that feed alone.
     */
    private val feedUrlSubject = BehaviorSubject.create<String>()

    lateinit var exoDownloadManager: DownloadManager

    fun subscribeToPodcast(url: String): BehaviorSubject<Podcast> {
        feedUrlSubject.onNext(url)
        // A URL subscribed before gets its stored subject back, so every caller of that feed
        // shares one stream.
        val podcastSubject = getPodcastSubject(url)

        // The saved copy is emitted before the network request starts, so the subscriber has data
        // without waiting.
        val savedPodcast = podcastsRepository.getPodcast(url)?.let { it.toPodcast(podcastsRepository.getPodcastEpisodes(it)) }
        savedPodcast?.run {
            applyDownloadStatuses(this)
            podcastSubject.onNext(this)
        }
        getFeedFromNetwork(url)
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = {
                    Timber.e(it)
                    if (savedPodcast == null && !podcastSubject.hasValue()) {
                        podcastSubject.onError(Throwable())
                    }
                },
                onSuccess = { podcast ->
                    applyDownloadStatuses(podcast)
                    podcastsRepository.addPodcast(podcast).compose(FirestoreBuilders.withRetry()).subscribe(CompletableErrorLogger())
                    podcastSubject.onNext(podcast)
                }
            )
        podcastSubjects[url] = podcastSubject
        return podcastSubject
    }

    private fun applyDownloadStatuses(podcast: Podcast) {
        val downloadStatuses = hashMapOf<String, Download>()
        try {
            // use closes the cursor even if reading throws. Each download is keyed by its request
            // id.
            exoDownloadManager.downloadIndex.getDownloads().use { loadedDownloads ->
                while (loadedDownloads.moveToNext()) {
                    downloadStatuses[loadedDownloads.download.request.id] = loadedDownloads.download
                }
            }
            setEpisodeDownloadStatus(downloadStatuses, podcast)
        } catch (e: IOException) {
            Timber.e("Failed to query downloads")
        }
    }

    fun getFeedFromNetwork(url: String): Single<Podcast> {
        return xmlApi.getPodcastFeed(url)
            .flatMap {
                when {
                    // A feed whose episodes are null or empty counts as an error, which sends
                    // subscribeToPodcast down its onError path.
                    it.episodes.isNullOrEmpty() -> Single.error(Throwable())
                    else -> Single.just(it.toPodcast(url))
                }
            }
    }

    fun searchPodcasts(searchText: String): Single<List<PodcastiTunes>> {
        return Singles
            .zip(
                externalSourcesApi.searchPodcast(searchText),
                externalSourcesApi.searchPodcastEpisodes(searchText)
            )
            .map { it.first.results.plus(it.second.results).distinct() }
    }

    fun onDownloadStatusesChanged(downloadStatuses: HashMap<String, Download>) {
        // Does nothing until subscribeToPodcast has been called at least once.
        feedUrlSubject.value?.let { feedUrl ->
            getPodcastSubject(feedUrl).value?.let { podcast ->
                setEpisodeDownloadStatus(downloadStatuses, podcast)
                // The same podcast instance is re-emitted after its episodes are changed, so
                // observers see the new states.
                getPodcastSubject(feedUrl).onNext(podcast)
            }
            // The statuses are published even when the feed has no podcast value yet.
            downloadStatusesSubject.onNext(downloadStatuses)
        }
    }

    fun postPlayingEvent(event: PlayingPodcastEvent) {
        playingPodcastEvents.onNext(event)
    }

    private fun setEpisodeDownloadStatus(downloadStatuses: HashMap<String, Download>, podcast: Podcast) {
        downloadStatuses.forEach { (guid, downloadStatus) ->
            val episode = podcast.episodes.find { it.uniqueId == guid }
            episode?.downloadStatus = downloadStatus.state
        }
    }

    private fun getPodcastSubject(feedUrl: String): BehaviorSubject<Podcast> {
        // A subject created here is not put into podcastSubjects; subscribeToPodcast stores it
        // itself.
        return podcastSubjects[feedUrl] ?: BehaviorSubject.create()
    }
}
