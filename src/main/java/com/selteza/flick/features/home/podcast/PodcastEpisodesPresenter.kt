/*
 * Drives the podcast episodes screen. After the view attaches, it reads the group once and keeps
 * the group's feed URL and id. It then subscribes to that feed through PodcastManager and pushes
 * episodes to the view, and once a feed item arrives it also follows playing-episode events. Tap
 * handlers choose between a dialog and direct play or download, using online and Wi-Fi flags, the
 * episode's download status and a stored preference. Every subscription is added to
 * compositeDisposable and moved from io to main through SchedulerUtils. groupId must be set before
 * attachView runs.
 */
package com.selteza.flick.features.home.podcast

import com.selteza.flick.data.model.comms.PlayingPodcastEvent
import com.selteza.flick.data.model.entities.Podcast
import com.selteza.flick.data.model.entities.PodcastEpisode
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.PodcastManager
import com.selteza.flick.data.repository.PollRemoteRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.selteza.flick.util.sortedByDate
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class PodcastEpisodesPresenter constructor(
    private val podcastUseCase: PodcastManager,
    private val groupUseCase: UserGroupRepository,
    pollUseCase: PollRemoteRepository
) : BasePresenter<PodcastEpisodesMvpView>() {

    /**
     * Preferences reached through the manager's dataManager; onPlayClicked reads the Wi-Fi dialog
     * flag from here.
     */
    private val settings = podcastUseCase.dataManager.preferencesWrapper

    /**
     * Assigned only in the group success callback, which then calls loadPodcast, so the read there
     * never sees it uninitialized.
     */
    private lateinit var podcastFeedURL: String
    /** The group whose podcast is shown; set by the fragment from its argument before attachView. */
    lateinit var groupId: String
    private var pendingPodcastFeedUrl: String? = null
    /**
     * Latest feed emission; its author goes into every play call and falls back to an empty string
     * while this is null.
     */
    private var podcast: Podcast? = null
    /**
     * Filled only by loadGroupPodcast; displayEpisodes(true) reads it.
     */
    private var groupPodcast: Podcast? = null
    /**
     * Latest playing event; a tap on that same episode while online plays it without any dialog.
     */
    private var playingPodcastEvent: PlayingPodcastEvent? = null
    /**
     * Starts as an empty string and becomes the group id once the group loads; the early return in
     * onPlayClicked fires only on null.
     */
    private var playbackSource: String? = ""

    fun cancelDownloads() {
        // Only calls disablePodcastWifiDialog on the preferences wrapper; nothing else is touched
        // here.
        settings.disablePodcastWifiDialog()
    }

    /**
     * Both feeds start loading only after the view is attached, so their first results have a view
     * to draw on. The feed is the group's podcast, and the group is the playback source.
     */
    override fun attachView(mvpView: PodcastEpisodesMvpView) {
        super.attachView(mvpView)
        // firstOrError takes a single group value, and an empty stream becomes an error, which
        // shows the loading error.
        compositeDisposable.add(groupUseCase.getGroup(groupId).firstOrError()
            .compose(SchedulerUtils.ioToMain())
            .subscribeBy(onError = { mvpView.showLoadingPodcastError() }, onSuccess = { group ->
                podcastFeedURL = group.podcastFeedURL.orEmpty()
                playbackSource = group.id
                loadPodcast()
                loadGroupPodcast()
            }))
    }

    fun onDownloadClicked(episode: PodcastEpisode, isOnline: Boolean, isWifi: Boolean) {
        // Offline is checked first, so isOnline=false with isWifi=true still shows the
        // disconnected dialog.
        when {
            !isOnline -> mvpView?.showDisconnectedDialog()
            !isWifi -> mvpView?.showWifiDialogForDownloadEpisode(episode)
            else -> mvpView?.downloadPodcastEpisode(episode)
        }
    }

    fun onGroupHomeClicked() {
        mvpView?.navigateToGroupHomeScreen()
    }

    fun onPlayClicked(episode: PodcastEpisode, isOnline: Boolean, isWifi: Boolean) {
        // Example trace: online, not on Wi-Fi, dialog preference on, downloadStatus 2 and not
        // playing gives the Wi-Fi dialog; offline with downloadStatus 3 plays directly.
        val source = playbackSource ?: return
        if (!isOnline) {
            if (episode.downloadStatus != 3) {
                mvpView?.showDisconnectedDialog()
            } else {
                mvpView?.playPodcastEpisode(episode, author = podcast?.author.orEmpty(), source = source)
            }
        } else if (episode == playingPodcastEvent?.podcastEpisode) {
            mvpView?.playPodcastEpisode(episode, author = podcast?.author.orEmpty(), source = source)
        } else if (!isWifi && settings.isPodcastWifiDialog()) {
            if (episode.downloadStatus != 3) {
                mvpView?.showWifiDialogForPlayEpisode(episode, author = podcast?.author.orEmpty(), source = source)
            } else {
                mvpView?.playPodcastEpisode(episode, author = podcast?.author.orEmpty(), source = source)
            }
        } else {
            mvpView?.playPodcastEpisode(episode, author = podcast?.author.orEmpty(), source = source)
        }
    }

    fun displayEpisodes(isGroup: Boolean) {
        // With no loaded podcast the view gets an empty list; only this path sorts by date.
        val retrievedPodcast = if (isGroup) groupPodcast?.episodes else podcast?.episodes
        mvpView?.displayPodcastsEpisodes(
            retrievedPodcast?.sortedByDate().orEmpty()
        )
    }

    private fun loadPodcast() {
        // Turned off again on the first feed emission or on error.
        mvpView?.setProgressIndicator(true)
        compositeDisposable.add(podcastUseCase.subscribeToPodcast(podcastFeedURL)
            .compose(SchedulerUtils.ioToMain())
            .subscribeBy(
                onNext = { podcast ->
                    this.podcast = podcast
                    mvpView?.setProgressIndicator(false)
                    mvpView?.displayPodcastsEpisodes(podcast.episodes)
                    observePlayingEpisode()
                },
                onError = {
                    mvpView?.setProgressIndicator(false)
                    mvpView?.showLoadingPodcastError()
                }
            ))
    }

    private fun loadGroupPodcast() {
        // Skips the subscription when the pending URL is null or empty.
        if (pendingPodcastFeedUrl.isNotNullOrEmpty()) {
            compositeDisposable.add(podcastUseCase.subscribeToPodcast(pendingPodcastFeedUrl!!)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    onNext = { groupPodcast = it },
                    onError = {
                        mvpView?.showLoadingPodcastError()
                        Timber.e(it)
                    }
                ))
        }
    }

    private fun observePlayingEpisode() {
        // Errors here are only logged; the view is not told.
        compositeDisposable.add(podcastUseCase
            .playingPodcastEvents
            .compose(SchedulerUtils.ioToMain())
            .subscribeBy(
                onNext = {
                    playingPodcastEvent = it
                    mvpView?.updatePlayingEpisode(it)
                },
                onError = { Timber.e(it) }
            ))
    }
}
