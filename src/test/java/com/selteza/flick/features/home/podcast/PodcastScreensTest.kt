/*
 * Covers a group's podcast screens, reached from the group's home tab, with the device on a
 * cellular network and not on Wi-Fi. `start` starts a local server, loads the seed data and points
 * the group's feed at a feed on that server. It routes IO and main-thread Rx work through
 * trampolines and computation work through a `TestScheduler`, which `idle` advances by hand
 * together with the main looper. `openPodcast` opens the podcast section and stores its list in
 * `episodes`, so every helper that reads rows depends on it being called first. `rows` builds each
 * item fresh from the adapter, so repeated calls show the adapter's current state. The tests cover
 * expanding a description, the off-Wi-Fi prompt for playing, downloading to disk, and the
 * notification that opens the full player.
 */
package com.selteza.flick.features.home.podcast

import com.selteza.flick.signInDemoUser
import com.selteza.flick.checkActivitiesAgainstManifest
import com.selteza.flick.resetSchedulersAndSignOut
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.player.PlayerActivity
import com.selteza.flick.features.player.PlayerService
import com.selteza.flick.features.player.download.PlayerDownloadService
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.features.userhome.home.UserHomeTabFragment
import com.selteza.flick.features.userhome.home.UserHomeTabPresenter.HomeSubsection
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import local.server.LocalServer
import local.server.Seed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.nio.file.Paths

/** The group's podcast, playing and downloading an episode, and the full player, from the group's home. */
@RunWith(RobolectricTestRunner::class)
class PodcastScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so the preferences are looked up from the app component again on each read.
     */
    private val prefs get() = FlickApplication[app].component.dataManager().preferencesWrapper
    /**
     * Virtual clock for computation work: its actions run only when `triggerActions` is called.
     */
    private val clock = TestScheduler()

    @Before
    fun start() {
        // Checked before anything starts, so a screen missing from the manifest fails here first.
        checkActivitiesAgainstManifest()
        val server = LocalServer.start()
        // App code reads the server address from this property.
        System.setProperty("flick.api.baseUrl", server)
        // The data directory can be overridden by a system property and otherwise defaults to the
        // stubs directory.
        Seed.load(Paths.get(System.getProperty("flick.server.data", "stubs/local/server/data"), "seed.json"))
        // The episodes then come from `feeds/matchday.xml` on the local server.
        FirebaseFirestore.getInstance().collection("groups").document("group-rovers-fans").update(mapOf("podcastFeedURL" to server + "feeds/matchday.xml"))
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
        // online on a mobile network, not on Wi-Fi
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        // Playing and downloading off Wi-Fi bring up a confirmation dialog, and the tests depend
        // on that dialog.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR) })
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    /**
     * `triggerActions` runs only actions due at the current virtual time and does not move the
     * clock. Three rounds cover work that passes back and forth between the computation scheduler
     * and the main looper.
     */
    private fun idle() = repeat(3) { clock.triggerActions(); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Depth-first list of a view and all its descendants, with the parent before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** Each row of a list, bound by its own adapter as the list binds it. */
    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView): List<View> {
        // The cast lets `bindViewHolder` take any holder type. Every item is built, including ones
        // a laid-out list would not show, and each call returns new views.
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).apply { adapter.bindViewHolder(this, it) }.itemView }
    }

    /**
     * Set by `openPodcast`; reading rows before that throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var episodes: RecyclerView

    /** The episode rows as the podcast list shows them now. */
    private fun episodeRows() = rows(episodes).filter { it.findViewById<View>(ViewIds.episodePlayImageView) != null }

    /** The group's home, where the podcast header's "more" opens the podcast. */
    private fun openPodcast(): Activity {
        // Opens the home of `group-rovers-fans` with no value for the second argument.
        val home = Robolectric.buildActivity(UserHomeActivity::class.java, UserHomeActivity.createIntent(app, null, "group-rovers-fans")).setup().get()
        idle()
        // The podcast header is found by its title text; `first` throws if no row shows it.
        val header = rows(home.findViewById(ViewIds.homeItemsRecyclerView)).first { row ->
            views(row).any { it is TextView && it.text == app.getString(R.string.podcast) } }
        header.findViewById<View>(ViewIds.discussionsHeaderSecondaryTitle).performClick()
        idle()
        // The podcast screen is the child fragment tagged with the `PODCASTS` subsection name,
        // inside the only home tab fragment.
        val podcast = home.supportFragmentManager.fragments.filterIsInstance<UserHomeTabFragment>().single()
            .childFragmentManager.findFragmentByTag(HomeSubsection.PODCASTS.toString()) as PodcastEpisodesFragment
        // The fragment's view must contain exactly one RecyclerView.
        episodes = views(podcast.requireView()).filterIsInstance<RecyclerView>().single()
        return home
    }

    /**
     * Pulls started services until one matches and drops those before it; once none are left,
     * `nextStartedService` returns null, the sequence ends and `first` throws.
     */
    private fun started(service: Class<*>) = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == service.name }

    private fun playFirstEpisode(): Intent {
        openPodcast()
        // Off Wi-Fi, this press shows the confirmation dialog.
        episodeRows()[0].findViewById<View>(ViewIds.episodePlayImageView).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.NEUTRAL).performClick() // always play
        // Returns the intent, so callers can start the service from it themselves.
        return started(PlayerService::class.java)
    }

    @Test
    fun theGroupsPodcastListsItsEpisodesAndATapExpandsTheDescription() {
        openPodcast()
        // A lambda, so each call rebuilds the rows and reads the expanded state from the adapter,
        // not from an old view.
        val description = { episodeRows()[0].findViewById<TextView>(ViewIds.episodeDescriptionTextView) }
        assertEquals(listOf("Derby day preview", "Transfer window wrap-up"),
            episodeRows().map { it.findViewById<TextView>(ViewIds.episodeTitleTextView).text.toString() })
        assertEquals("The first episode of Matchday Talk.", description().text.toString())
        // Descriptions start collapsed to 2 lines.
        assertEquals(2, description().maxLines)
        episodeRows()[0].findViewById<View>(ViewIds.episodePreviewRowContainer).performClick()
        assertEquals(Int.MAX_VALUE, description().maxLines)
    }

    @Test
    fun playingOffWifiAsksOnceAndAlwaysPlayStartsThePlayerServiceWithoutAskingAgain() {
        val service = playFirstEpisode()
        // Choosing always play turns the Wi-Fi prompt preference off.
        assertFalse(prefs.isPodcastWifiDialog())

        // Robolectric does not run started services, so one is built from the captured intent with
        // start id 1.
        val player = Robolectric.buildService(PlayerService::class.java, service).create().startCommand(0, 1).get()
        assertEquals("Derby day preview", player.getCurrentEpisode()?.title)
        assertTrue(player.getPlayer()!!.playWhenReady)

        // Counts the dialogs shown so far; playing the other episode must not add one.
        val dialogs = ShadowDialog.getShownDialogs().size
        episodeRows()[1].findViewById<View>(ViewIds.episodePlayImageView).performClick() // the other episode
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size)
        // The episode travels as the serializable `EPISODE` extra, and its string form includes
        // the title.
        assertTrue(started(PlayerService::class.java).getSerializableExtra("EPISODE").toString().contains("Transfer window wrap-up"))
    }

    @Test
    fun downloadingOffWifiAfterConfirmingStoresTheEpisodeAndShowsItDownloaded() {
        openPodcast()
        episodeRows()[0].findViewById<View>(ViewIds.episodeDownloadImageView).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(DialogAction.POSITIVE).performClick()
        // Matches on the action suffix, because only the end of the action string is known here.
        val request = generateSequence { shadowOf(app).nextStartedService }.first { it.action?.endsWith("ADD_DOWNLOAD") == true }
        Robolectric.buildService(PlayerDownloadService::class.java, request).create().startCommand(0, 1)

        var downloaded = false
        // The download runs outside the schedulers controlled here, so the test polls up to 100
        // times with 20 ms sleeps, about 2 s at most. It stops sleeping once the row's download
        // button has no click listener, which is how the row shows the episode as downloaded.
        repeat(100) {
            if (!downloaded) { Thread.sleep(20); idle() }
            downloaded = !episodeRows()[0].findViewById<View>(ViewIds.episodeDownloadImageView).hasOnClickListeners()
        }
        assertTrue(downloaded)
        // Looks for a 1024-byte file under `downloads`, in external storage or, if that is
        // missing, in internal storage.
        assertTrue(File(app.getExternalFilesDir(null) ?: app.filesDir, "downloads").walk().any { it.isFile && it.length() == 1024L })
    }

    @Test
    fun theNotificationOpensTheFullPlayerWhichCyclesTheSpeedShowsTheNotesAndClosesOnBack() {
        val intent = playFirstEpisode()
        val controller = Robolectric.buildService(PlayerService::class.java, intent).create().startCommand(0, 1)
        // The running player must have posted exactly one notification.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(PlayerActivity::class.java.name, open.component?.className)
        // Hands the running service's binder to any `bindService` call, so the player screen
        // connects to this same service.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlayerService::class.java), controller.get().onBind(intent))

        // Launched from the notification's own intent.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, open).setup().get()
        idle()
        assertEquals("Derby day preview", player.findViewById<TextView>(ViewIds.episodeTitleTextView).text.toString())
        val speed = player.findViewById<TextView>(ViewIds.playbackSpeedTextView)
        assertEquals("x1.0", speed.text.toString())
        speed.performClick()
        // One tap moves the speed from 1.0 to 1.1, and the service's playback parameters must
        // change with it.
        assertEquals("x1.1", speed.text.toString())
        assertEquals(1.1f, controller.get().getPlaybackParameters()!!.speed)

        player.findViewById<View>(ViewIds.infoButton).performClick()
        assertEquals("The first episode of Matchday Talk.", player.findViewById<TextView>(ViewIds.showNotesDescription).text.toString())
        // The info button shows the episode's show notes.
        assertTrue(player.findViewById<View>(ViewIds.showNotesScrollView).isShown)
        player.onBackPressed()
        // The first back press only hides the show notes.
        assertFalse(player.findViewById<View>(ViewIds.showNotesScrollView).isShown)
        assertFalse(player.isFinishing)
        player.onBackPressed()
        // The second back press closes the player.
        assertTrue(player.isFinishing)
    }
}
