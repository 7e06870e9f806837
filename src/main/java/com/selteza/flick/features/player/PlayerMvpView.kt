/*
 * The presenter reads the episode, the play-when-ready flag and the speed from the view, and
 * pushes back a new episode, a speed with its label, show notes to show or hide, or a close.
 */
package com.selteza.flick.features.player

import com.selteza.flick.data.model.entities.PodcastEpisode
import com.selteza.flick.features.base.MvpView

/** The full-screen podcast player: episode, controls, speed and show notes. */
interface PlayerMvpView : MvpView {
    fun closeScreen()
    fun getEpisodeInformation(): PodcastEpisode?
    fun getPlayWhenReady(): Boolean
    fun getPlaybackSpeed(): Float
    fun hideShowNotes()
    fun setPlaybackSpeed(speed: Float, speedText: String)
    fun showShowNotes(title: String, date: String, description: String)
    fun updatePlayer(episode: PodcastEpisode)
}
