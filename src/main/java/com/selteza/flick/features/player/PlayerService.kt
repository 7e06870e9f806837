/*
 * A start intent from createPlayIntent carries the episode into onStartCommand, which hands it to
 * play. play saves the outgoing track's position, reuses the one player or builds it, seeks the
 * new track to its stored position and posts a playing event. Positions are kept per track URL in
 * preferences and saved once more in onDestroy, just before the player is released. Bound clients
 * reach this same instance through the binder and read or change its player, episode and speed
 * directly.
 */
package com.selteza.flick.features.player

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.data.model.comms.PlayingPodcastEvent
import com.selteza.flick.data.model.entities.PodcastEpisode
import com.selteza.flick.data.repository.PodcastManager

/**
 * Plays podcast episodes through the download cache, resuming each track where it was left, and
 * hands its player to the bound PlayerActivity, which its foreground notification opens.
 */
class PlayerService : Service() {

    lateinit var playbackRepository: PodcastManager

    lateinit var dataSourceFactory: DataSource.Factory

    private var exoPlayer: SimpleExoPlayer? = null
    private var currentEpisode: PodcastEpisode? = null
    private var podcasterTitle: String? = null

    override fun onCreate() {
        super.onCreate()
        // Fills playbackRepository and dataSourceFactory; both are lateinit, so reading either
        // before this call throws.
        FlickApplication[this].component.inject(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing extra, or one that is not a PodcastEpisode, leaves the service idle;
        // START_NOT_STICKY keeps the system from recreating it with a null intent after it is
        // killed.
        val episode = intent?.getSerializableExtra(EXTRA_EPISODE) as? PodcastEpisode
        if (episode != null) {
            play(episode, intent.getStringExtra(EXTRA_PODCASTER_NAME))
        }
        return START_NOT_STICKY
    }

    private fun play(episode: PodcastEpisode, podcasterName: String?) {
        // Must run before currentEpisode is replaced, so the outgoing track's position is stored
        // under that track's own URL; on the first play there is no episode or player yet and
        // nothing is saved.
        saveResumePosition()
        // A single player serves every episode; prepare swaps its media for the new track.
        val player = exoPlayer ?: SimpleExoPlayer.Builder(this).build().also { exoPlayer = it }
        player.prepare(ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(episode.episodeTrackURL)))
        // Positions are keyed by track URL, so playing the current episode again saves its
        // position just above and seeks straight back to it.
        player.seekTo(playbackRepository.dataManager.preferencesWrapper.getResumePosition(episode.episodeTrackURL))
        player.playWhenReady = true
        currentEpisode = episode
        // Set before showNotification, which reads it as the notification's text.
        podcasterTitle = podcasterName
        playbackRepository.postPlayingEvent(PlayingPodcastEvent(episode, true))
        showNotification(episode)
    }

    /** Started as a foreground service, it shows the playing episode; a tap opens the full player. */
    private fun showNotification(episode: PodcastEpisode) {
        // Notification channels exist only from Android O on; creating the same channel id again
        // on later plays has no further effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.podcast), NotificationManager.IMPORTANCE_LOW))
        }
        val openPlayer = PendingIntent.getActivity(this, 0, Intent(this, PlayerActivity::class.java), PendingIntent.FLAG_IMMUTABLE)
        // Each play reuses NOTIFICATION_ID, so the notification for the new episode replaces the
        // old one.
        startForeground(NOTIFICATION_ID, NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.icon_notification)
            .setContentTitle(episode.title)
            .setContentText(podcasterTitle)
            .setContentIntent(openPlayer)
            .build())
    }

    private fun saveResumePosition() {
        val episode = currentEpisode ?: return
        val player = exoPlayer ?: return
        playbackRepository.dataManager.preferencesWrapper.putResumePosition(episode.episodeTrackURL, player.currentPosition)
    }

    fun getCurrentEpisode(): PodcastEpisode? = currentEpisode

    fun getPlayer(): Player? = exoPlayer

    /**
     * Null before the first play, when no player exists yet.
     */
    fun getPlaybackParameters(): PlaybackParameters? = exoPlayer?.playbackParameters

    /**
     * Does nothing until a player has been built.
     */
    fun setPlaybackParameters(parameters: PlaybackParameters) {
        exoPlayer?.playbackParameters = parameters
    }

    fun getPodcasterTitle(): String? = podcasterTitle

    /**
     * getService returns the service object itself, so a bound client calls its methods directly.
     */
    override fun onBind(intent: Intent?): IBinder = PlayerServiceBinder()

    override fun onDestroy() {
        // The position is read from the player, so it has to be saved before the player is
        // released.
        saveResumePosition()
        currentEpisode?.let { playbackRepository.postPlayingEvent(PlayingPodcastEvent(it, false)) }
        exoPlayer?.release()
        exoPlayer = null
        super.onDestroy()
    }

    inner class PlayerServiceBinder : Binder() {
        fun getService(): PlayerService = this@PlayerService
    }

    companion object {
        private const val EXTRA_EPISODE = "EPISODE"
        private const val EXTRA_PODCASTER_NAME = "PODCASTER_NAME"
        private const val EXTRA_GROUP_ID = "GROUP_ID"
        private const val CHANNEL_ID = "PODCAST_PLAYER"
        private const val NOTIFICATION_ID = 7

        fun newIntent(context: Context) = Intent(context, PlayerService::class.java)

        /**
         * The extra keys must match the ones onStartCommand reads; the episode travels as a
         * Serializable extra.
         */
        fun createPlayIntent(context: Context, episode: PodcastEpisode, podcasterName: String, groupId: String): Intent =
            newIntent(context)
                .putExtra(EXTRA_EPISODE, episode)
                .putExtra(EXTRA_PODCASTER_NAME, podcasterName)
                .putExtra(EXTRA_GROUP_ID, groupId)
    }
}
