/*
 * Opens the match screen under Robolectric on matches that come from the seeded local server or
 * are written by the test, and checks the header and tab bar. The sport decides which tabs appear,
 * the intent's tab index decides which one is selected, and an unrecognised sport brings up a
 * dialog. Main-thread work is trampolined and the looper is idled after setup, so the match is
 * loaded before any assertion.
 */
package com.selteza.flick.features.gameinfo

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.signInDemoUser
import com.selteza.flick.startLocalServerOnSeed
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.R
import com.selteza.flick.features.texts
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The match screen opened from its intent factory on seeded matches. */
@RunWith(RobolectricTestRunner::class)
class GameInfoActivityTest {

    @Before
    fun start() {
        startLocalServerOnSeed()
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    /**
     * tab defaults to the first tab and is passed through createIntent so the screen can open on
     * another one.
     */
    private fun open(matchId: String, tab: Int = 0): GameInfoActivity {
        val intent = GameInfoActivity.createIntent(RuntimeEnvironment.getApplication(), matchId, tab)
        val activity = Robolectric.buildActivity(GameInfoActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Reads every tab title in order; getTabAt cannot return null for an index below tabCount.
     */
    private fun tabs(activity: GameInfoActivity): List<String> {
        val layout = activity.findViewById<TabLayout>(R.id.gameInfoTabLayout)
        return (0 until layout.tabCount).map { layout.getTabAt(it)!!.text.toString() }
    }

    @Test
    fun aLiveBasketballMatchShowsItsScoreAndMatchupAndBoxScoreTabs() {
        // match-hoops comes from the seeded data, not from this test.
        val activity = open("match-hoops")
        assertTrue(activity.findViewById<TextView>(R.id.liveGameScoreTextView).text.toString().contains("54"))
        assertEquals(listOf(activity.getString(R.string.matchup), activity.getString(R.string.box_score)), tabs(activity))
        // Prints the visible texts for inspection; it asserts nothing.
        println("== GameInfoActivity shows: ${texts(activity.window.decorView)}")
    }

    @Test
    fun aSoccerMatchOpensOnTheTabItWasAskedFor() {
        val activity = open("match-derby", 1)
        assertEquals(listOf(activity.getString(R.string.lineups), activity.getString(R.string.stats),
                activity.getString(R.string.game_events)), tabs(activity))
        // The second tab, stats, is selected because 1 was passed as the tab argument.
        assertEquals(1, activity.findViewById<TabLayout>(R.id.gameInfoTabLayout).selectedTabPosition)
    }

    @Test
    fun aLiveBaseballMatchShowsTheCount() {
        FirebaseFirestore.getInstance().collection("matches").document("s10-ball").set(mapOf(
                "id" to "s10-ball", "sportType" to "baseball", "state" to "INNINGS_TOP",
                "currentBalls" to 2, "currentStrikes" to 1, "firstBaseLoaded" to true,
                "teams" to listOf(mapOf("id" to "a", "name" to "A", "score" to 1), mapOf("id" to "b", "name" to "B", "score" to 0))))
        val activity = open("s10-ball")
        // Balls and strikes come from the document; it has no outs value, and the outs are
        // expected to show as 0.
        assertEquals("B:2 S:1 O:0", activity.findViewById<TextView>(R.id.baseballExtraInfoTextView).text.toString())
        assertEquals(View.VISIBLE, activity.findViewById<TextView>(R.id.baseballExtraInfoTextView).visibility)
    }

    @Test
    fun anUnknownSportAsksForAnUpdate() {
        FirebaseFirestore.getInstance().collection("matches").document("s10-cricket").set(mapOf(
                "id" to "s10-cricket", "sportType" to "cricket",
                "teams" to listOf(mapOf("id" to "a", "name" to "A"), mapOf("id" to "b", "name" to "B"))))
        open("s10-cricket")
        // The ?. together with == true turns a missing dialog into a failed assertion instead of a
        // null pointer error.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
    }
}
