/*
 * Decides what the player screen shows in response to back presses, info clicks and speed clicks,
 * keeping the show-notes flag and a fallback speed between calls. It reads playback state through
 * the view and writes the chosen speed back through setPlaybackSpeed.
 */
package com.selteza.flick.features.player

import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.base.BasePresenter
import javax.inject.Inject

class PlayerPresenter @Inject constructor(groupUseCase: UserGroupRepository): BasePresenter<PlayerMvpView>() {
    companion object {
        /**
         * Insertion order sets the order in which speed clicks cycle; keys are matched by exact
         * Float equality.
         */
        private val playSpeedMap = linkedMapOf(
            Pair(1.0F, "x1.0"),
            Pair(1.1F, "x1.1"),
            Pair(1.2F, "x1.2"),
            Pair(1.5F, "x1.5"),
            Pair(2F, "x2.0")
        )
    }

    private var showingShowNotes = false

    /**
     * Read only when no view is attached, as the speed to start from.
     */
    private var savedSpeed: Float = 1F

    fun handleBackPress() {
        if (showingShowNotes) {
            showingShowNotes = false
            mvpView?.hideShowNotes()
        } else if (!showingShowNotes) {
            mvpView?.closeScreen()
        }
    }

    fun onInfoClicked() {
        mvpView?.getEpisodeInformation()?.let {
            mvpView?.showShowNotes(it.title ?: "", it.pubDate ?: "", it.descriptionWithoutHTMLTags() ?: "")
        }
        showingShowNotes = true
    }

    // Moves to the speed after the current one; falls back to 1x after the last or an unknown speed
    fun onPlaybackSpeedClicked() {
        var playNextSpeed = false
        var speedChanged = false
        val playbackSpeed = mvpView?.getPlaybackSpeed() ?: savedSpeed
        for (entry in playSpeedMap.entries) {
            if (!playNextSpeed) {
                // Example: at 1.2 this match sets the flag and the next entry, 1.5, is chosen; at
                // 2.0 or 1.3 no later entry is chosen and the 1x fallback below runs.
                if (entry.key == playbackSpeed) {
                    playNextSpeed = true
                }
                continue
            }
            savedSpeed = entry.key
            mvpView?.setPlaybackSpeed(entry.key, entry.value)
            speedChanged = true
            break
        }
        if (!speedChanged) {
            savedSpeed = 1F
            mvpView?.setPlaybackSpeed(savedSpeed, playSpeedMap[savedSpeed]!!)
        }
    }

    fun refreshPlayer() {
        val episode = mvpView?.getEpisodeInformation()
        if (episode == null) {
            mvpView?.closeScreen()
        } else {
            mvpView?.updatePlayer(episode)
        }
    }

    fun setInitialSpeedLabel() {
        val playbackSpeed = mvpView?.getPlaybackSpeed() ?: savedSpeed
        // An unlisted speed such as 1.3 keeps playing at that speed while its label falls back to
        // the x1.0 text.
        mvpView?.setPlaybackSpeed(playbackSpeed, playSpeedMap[playbackSpeed] ?: playSpeedMap[1F]!!)
    }
}
