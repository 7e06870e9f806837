/*
 * Drives the add-podcast screen under Robolectric, against a local server loaded with seed data
 * and signed in as the demo user. Each test reaches the screen the way an admin does, through the
 * group home, its manage-group menu and the add-podcast item. The test then either submits a feed
 * link or searches and picks a show. Success is read back from the podcastFeedURL field of the
 * group's Firestore document. IO and main-thread work run inline, while computation work waits on
 * a TestScheduler, so timed steps fire only when the test moves that clock.
 */
package com.selteza.flick.features.addpodcast

import com.selteza.flick.signInDemoUser
import com.selteza.flick.checkActivitiesAgainstManifest
import com.selteza.flick.resetSchedulersAndSignOut
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.userhome.UserHomeActivity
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
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

/** A group admin adds the group's podcast from the manage-group menu, by feed link or by a search. */
@RunWith(RobolectricTestRunner::class)
class AddPodcastFeedScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Replaces the computation scheduler in start, so delayed and timed operators run only on
     * triggerActions or advanceTimeBy.
     */
    private val clock = TestScheduler()
    private lateinit var server: String

    @Before
    fun start() {
        checkActivitiesAgainstManifest()
        server = LocalServer.start()
        // Set before any activity is built, so the app's API client gets the local server's
        // address.
        System.setProperty("flick.api.baseUrl", server)
        // The seed file's folder can be overridden by a system property and otherwise resolves
        // relative to the working directory.
        Seed.load(Paths.get(System.getProperty("flick.server.data", "stubs/local/server/data"), "seed.json"))
        // Trampoline runs IO and main-thread work inline on the calling thread, so its results are
        // in place when a click returns.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    /**
     * Fires the due actions on the test clock and then drains the main looper, three times over,
     * so work that hops between the two settles; triggerActions never moves the clock forward.
     */
    private fun idle() = repeat(3) { clock.triggerActions(); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Reads the Task's result straight away, so this relies on the lookup having completed by the
     * time get returns.
     */
    private fun feedOfTheGroup() = FirebaseFirestore.getInstance().collection("groups").document("group-rovers-fans").get().result!!.data!!["podcastFeedURL"]

    /** The admin's way in: home of the group, manage group, "Add a podcast". */
    private fun openFromManageGroup(): AddPodcastFeedActivity {
        // The home is opened for the seeded group, whose feed list carries the manage-group
        // button.
        val home = Robolectric.buildActivity(UserHomeActivity::class.java, UserHomeActivity.createIntent(app, null, "group-rovers-fans")).setup().get()
        idle()
        @Suppress("UNCHECKED_CAST")
        val feed = home.findViewById<RecyclerView>(ViewIds.homeItemsRecyclerView).let { list -> (list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>)
            .let { adapter -> (0 until adapter.itemCount).map { adapter.createViewHolder(list, adapter.getItemViewType(it)).apply { adapter.bindViewHolder(this, it) }.itemView } } }
        // single fails unless exactly one feed item has the manage-group button.
        feed.mapNotNull { it.findViewById<View>(ViewIds.manageGroupButton) }.single().performClick()
        val menu = ShadowDialog.getLatestDialog() as MaterialDialog
        // The menu item is found by its text, so the test does not depend on its position in the
        // menu.
        val item = menu.items!!.indexOfFirst { it == app.getString(R.string.add_podcast) }
        menu.onItemSelected(menu, View(app), item, menu.items!![item], false)
        // Robolectric only records the start request; the add screen is then built from that same
        // intent, so it gets the extras that the home put in.
        val next = shadowOf(home).nextStartedActivity
        assertEquals(AddPodcastFeedActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(AddPodcastFeedActivity::class.java, next).setup().get().also { idle() }
    }

    @Test
    fun aLinkThatIsNoFeedIsFlaggedAndAFeedLinkIsStoredOnTheGroup() {
        val screen = openFromManageGroup()
        val link = screen.findViewById<EditText>(ViewIds.addRSSFeedLinkEditText)
        // A link that the local server serves but that is not a feed.
        link.setText(server + "feeds/nothing.xml")
        screen.findViewById<View>(ViewIds.addRSSFeedButton).performClick()
        idle()
        assertTrue(screen.findViewById<View>(ViewIds.addRSSFeedInvalidTextView).isShown)
        assertEquals(null, feedOfTheGroup())

        // typing edits the field's own text in place; the flag clears and the button comes back
        link.text.replace(0, link.text.length, server + "feeds/matchday.xml")
        assertFalse(screen.findViewById<View>(ViewIds.addRSSFeedInvalidTextView).isShown)
        // The button is enabled again once the text changes.
        assertTrue(screen.findViewById<View>(ViewIds.addRSSFeedButton).isEnabled)
        screen.findViewById<View>(ViewIds.addRSSFeedButton).performClick()
        idle()
        assertEquals(server + "feeds/matchday.xml", feedOfTheGroup())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun searchingAfterAPauseListsShowsAndPickingOneStoresItsFeed() {
        val screen = openFromManageGroup()
        // Tapping the search field opens a search fragment, which is taken as the last one added.
        screen.findViewById<View>(ViewIds.addRSSFeedSearchPodcastEditText).performClick()
        idle()
        val search = screen.supportFragmentManager.fragments.last().requireView()
        search.findViewById<EditText>(ViewIds.addRSSFeedSearchPodcastEditText).setText("hoops")
        // The search waits for a pause in typing; moving the test clock 500 ms past the text
        // change lets it run.
        clock.advanceTimeBy(500, TimeUnit.MILLISECONDS)
        idle()

        val results = search.findViewById<RecyclerView>(ViewIds.recyclerView)
        // Measuring and laying out the list at a phone size makes it create its result rows as
        // children.
        results.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        results.layout(0, 0, 1080, 1920)
        assertEquals(1, results.childCount)
        assertEquals("Hoops Nightly", results.getChildAt(0).findViewById<TextView>(ViewIds.itunesPodcastTitleTextView).text.toString())
        results.getChildAt(0).performClick()
        idle()
        assertEquals(server + "feeds/hoops.xml", feedOfTheGroup())
        assertTrue(screen.isFinishing)
    }
}
