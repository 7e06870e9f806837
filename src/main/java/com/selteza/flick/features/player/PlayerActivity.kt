/*
 * Shows the full-screen player for the episode held by a bound PlayerService, acting as the view
 * for PlayerPresenter. onStart attaches the presenter and binds the service. Once connected, the
 * presenter refreshes the screen, either filling it through updatePlayer or closing it when no
 * episode is loaded. A player listener repeats that refresh on each playback state change, and
 * onStop detaches the presenter, unbinds the service and removes the listener.
 */
package com.selteza.flick.features.player

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.PodcastEpisode
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.common.AvatarLoader
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setInvisible
import com.selteza.flick.util.setVisible
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.ui.PlayerControlView
import javax.inject.Inject

class PlayerActivity : BaseActivity(), PlayerMvpView {

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; the getters below
     * return defaults while it is null.
     */
    var playerService: PlayerService? = null

    @Inject
    lateinit var presenter: PlayerPresenter

    override fun closeScreen() {
        finish()
    }

    override fun getEpisodeInformation(): PodcastEpisode? {
        return playerService?.getCurrentEpisode()
    }

    //TODO move these to presenter
    override fun getPlayWhenReady(): Boolean {
        return playerService?.getPlayer()?.playWhenReady ?: false
    }

    override fun getPlaybackSpeed(): Float {
        return playerService?.getPlaybackParameters()?.speed ?: 1F
    }

    override fun rootView(): View {
        return findViewById<ConstraintLayout>(ViewIds.playerConstraintLayout)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_player
    }

    /**
     * Reverses showShowNotes by hiding the notes, restoring the artwork background and putting the
     * close icon back.
     */
    override fun hideShowNotes() {
        findViewById<ScrollView?>(ViewIds.showNotesScrollView)?.setGone()
        findViewById<ImageView>(ViewIds.playerBackgroundImageView).setVisible()
        findViewById<ImageView>(ViewIds.closeScreenButton).setImageDrawable(getDrawable(R.drawable.ic_close))
    }

    /**
     * super is not called, so back never finishes the activity directly; the presenter either
     * hides the show notes or calls closeScreen.
     */
    override fun onBackPressed() {
        presenter.handleBackPress()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        findViewById<ImageView?>(ViewIds.closeScreenButton)?.setOnClickListener { presenter.handleBackPress() }
        findViewById<TextView?>(ViewIds.playbackSpeedTextView)?.setOnClickListener { presenter.onPlaybackSpeedClicked() }
        findViewById<ImageButton?>(ViewIds.infoButton)?.setOnClickListener {
            presenter.onInfoClicked()
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
        // BIND_AUTO_CREATE starts the service if needed; the presenter is attached first so the
        // refresh in onServiceConnected has a view to call.
        bindService(PlayerService.newIntent(this), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
        // unbindService does not trigger onServiceDisconnected, so playerService still refers to
        // the service on the next line and the listener can be removed.
        unbindService(serviceConnection)
        playerService?.getPlayer()?.removeListener(playerEventListener)
    }

    override fun setPlaybackSpeed(playbackSpeed: Float, label: String) {
        findViewById<TextView?>(ViewIds.playbackSpeedTextView)?.text = label
        // The speed goes to the service as well as the label, so each presenter label update,
        // including setInitialSpeedLabel on every refresh, also sets playback speed.
        playerService?.setPlaybackParameters(PlaybackParameters(playbackSpeed))
    }

    override fun showShowNotes(title: String, date: String, description: String) {
        findViewById<ScrollView?>(ViewIds.showNotesScrollView)?.setVisible()
        findViewById<TextView>(ViewIds.showNotesTitle).text = title
        findViewById<TextView>(ViewIds.showNotesDate).text = date
        findViewById<TextView>(ViewIds.showNotesDescription).text = description
        findViewById<ImageView>(ViewIds.playerBackgroundImageView).setInvisible()
        findViewById<ImageView>(ViewIds.closeScreenButton).setImageDrawable(getDrawable(R.drawable.ic_arrow_back))
    }

    override fun updatePlayer(episode: PodcastEpisode) {
        findViewById<PlayerControlView>(ViewIds.fullPlayerControlView)?.player = playerService?.getPlayer()
        findViewById<PlayerControlView>(ViewIds.fullPlayerControlView)?.show()
        findViewById<TextView?>(ViewIds.episodeTitleTextView)?.text = episode.title
        findViewById<TextView?>(ViewIds.episodeDateTextView)?.text = episode.pubDate
        findViewById<TextView?>(ViewIds.podcasterTitleTextView)?.text = playerService?.getPodcasterTitle()
        // Artwork loads only when the episode has an image or its backup, and the same image fills
        // both the artwork view and the background.
        episode.episodeImageWithBackup()?.let {
            AvatarLoader.loadPodcastArtwork(this, it, findViewById(ViewIds.episodeArtworkImageView), 20)
            AvatarLoader.loadPodcastArtwork(this, it, findViewById(ViewIds.playerBackgroundImageView))
        }
        presenter.setInitialSpeedLabel()
    }

    private val playerEventListener = PlayerEventListener()

    private val serviceConnection = PlayerServiceConnection()

    /**
     * Any state change, such as play, pause or buffering, triggers a full refreshPlayer, which
     * redraws the screen or closes it if the service no longer has an episode.
     */
    private inner class PlayerEventListener: Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            presenter.refreshPlayer()
        }
    }

    private inner class PlayerServiceConnection: ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as PlayerService.PlayerServiceBinder
            playerService = binder.getService()
            // The refresh comes before the listener is added so the screen is drawn once on
            // connection even if no state change follows.
            presenter.refreshPlayer()
            playerService?.getPlayer()?.addListener(playerEventListener)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            playerService = null
        }
    }
}
