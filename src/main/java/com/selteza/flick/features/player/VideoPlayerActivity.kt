/*
 * Streams the URL extra into a player built in onStart and released in onStop, so each return to
 * the screen starts the video again from the beginning. The control view serves as both the root
 * view and the player's display, and the presenter is attached and detached in the same two
 * callbacks.
 */
package com.selteza.flick.features.player

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import javax.inject.Inject

/**
 * Plays a chat video full screen, from the URL it is started with.
 */
class VideoPlayerActivity : BaseActivity(), VideoPlayerMvpView {

    companion object {
        private const val EXTRA_VIDEO_URL = "VIDEO_URL"

        fun newIntent(context: Context, url: String): Intent =
            Intent(context, VideoPlayerActivity::class.java).putExtra(EXTRA_VIDEO_URL, url)
    }

    @Inject
    lateinit var presenter: VideoPlayerPresenter

    private var player: SimpleExoPlayer? = null

    override fun rootView(): View = findViewById<PlayerControlView>(ViewIds.videoExoplayer)

    override fun getLayoutResId(): Int = R.layout.activity_video_player

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        showHomeButton(HomeButtonType.CLOSE)
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
        // Without a URL the activity closes; the presenter is already attached, and onStop still
        // detaches it.
        val url = intent.getStringExtra(EXTRA_VIDEO_URL) ?: return finish()
        player = SimpleExoPlayer.Builder(this).build().also {
            // The HTTP source sends "flick" as its user agent, waits at most 8000 ms to connect
            // and 8000 ms per read, and follows redirects between http and https.
            it.prepare(ProgressiveMediaSource.Factory(DefaultDataSourceFactory(this, DefaultHttpDataSourceFactory("flick", null, 8000, 8000, true))).createMediaSource(Uri.parse(url)))
            it.playWhenReady = true
            findViewById<PlayerControlView>(ViewIds.videoExoplayer).player = it
        }
    }

    override fun onStop() {
        // Released on every stop so no decoder outlives the visible screen; nulling the field lets
        // the next onStart build a new player.
        player?.release()
        player = null
        presenter.detachView()
        super.onStop()
    }
}
