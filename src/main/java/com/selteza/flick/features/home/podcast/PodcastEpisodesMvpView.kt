/*
 * Declares the calls a podcast episodes presenter makes to list episodes, start playback or a
 * download, show connectivity dialogs and mark the episode now playing.
 */
package com.selteza.flick.features.home.podcast

import com.selteza.flick.data.model.comms.PlayingPodcastEvent
import com.selteza.flick.data.model.entities.PodcastEpisode
import com.selteza.flick.features.base.MvpView

/** The podcast episodes screen: the list, playing, downloading and the dialogs around them. */
interface PodcastEpisodesMvpView : MvpView {
    fun displayPodcastsEpisodes(episodes: List<PodcastEpisode>)
    fun downloadPodcastEpisode(episode: PodcastEpisode)
    fun navigateToGroupHomeScreen()
    fun playPodcastEpisode(episode: PodcastEpisode, author: String, source: String)
    fun showDisconnectedDialog()
    fun showWifiDialogForDownloadEpisode(podcast: PodcastEpisode)
    fun showWifiDialogForPlayEpisode(episode: PodcastEpisode, author: String, source: String)
    fun updatePlayingEpisode(playingEpisode: PlayingPodcastEvent)
    /**
     * These default bodies forward progress and load errors to MvpView's showLoading and
     * showError, so implementers need not override them.
     */
    fun setProgressIndicator(show: Boolean) = showLoading(show)
    fun showLoadingPodcastError() = showError()
}
