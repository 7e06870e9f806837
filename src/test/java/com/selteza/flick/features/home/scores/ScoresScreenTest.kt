/*
 * Drives the home screen's Scores page against the seeded local server with the demo user signed
 * in. The tests cover its fixture list, day picker, odds referral flow, league standings and row
 * updates. Each screen test opens the page through openScores, then reads rows by adapter position
 * through row, which scrolls and idles the looper before reading. The main scheduler runs on
 * trampoline, and stop restores the locale the odds test changes and signs out. The last test uses
 * the adapter alone, without a screen.
 */
package com.selteza.flick.features.home.scores

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.signInDemoUser
import com.selteza.flick.startLocalServerOnSeed
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.gameinfo.GameInfoActivity
import com.selteza.flick.features.home.scores.adapters.FixtureItem
import com.selteza.flick.features.home.scores.adapters.ScoresAdapter
import com.selteza.flick.features.userhome.UserHomeActivity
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
import java.time.Duration
import java.util.Locale

/** The Scores page of the home screen, its odds buttons and a league's standings, on the seeded user. */
@RunWith(RobolectricTestRunner::class)
class ScoresScreenTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()
    private val locale = Locale.getDefault()

    @Before
    fun start() {
        startLocalServerOnSeed()
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
        FlickApplication[app].component.dataManager().preferencesWrapper.setUserName("Dana Fan")
    }

    @After
    fun stop() {
        Locale.setDefault(locale)
        resetSchedulersAndSignOut()
    }

    /**
     * Advances the paused main looper by two seconds of virtual time, running every task that is
     * posted now or delayed up to that point.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private lateinit var home: UserHomeActivity

    /**
     * Robolectric never moves ViewPager2 to another page (its scroll does not start), so the pager
     * never resumes page 1, where ScoresFragment attaches its presenter: the test shows the same
     * fragment over the home screen, which hosts it as the pager does.
     */
    private fun openScores(): View {
        // setup takes the activity through create, start and resume, and the field keeps it so
        // tests can read the activities it starts.
        home = Robolectric.buildActivity(UserHomeActivity::class.java, UserHomeActivity.createIntent(app)).setup().get()
        settle()
        val scores = ScoresFragment.newInstance()
        // commitNow adds the fragment synchronously, so its view exists before settle lets the
        // first load arrive.
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, scores).commitNow()
        settle()
        return scores.requireView()
    }

    private fun row(list: RecyclerView, position: Int): View {
        // findViewHolderForAdapterPosition only returns rows that are laid out, so the row is
        // scrolled into view and settled first; the !! fails the test if it still has no holder.
        list.scrollToPosition(position)
        settle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun fixture(scores: View, position: Int) = row(scores.findViewById(ViewIds.scoresRecycler), position)

    private fun pickDay(scores: View, dateId: Int) {
        row(scores.findViewById(ViewIds.scoresCalendarRecycler), dateId).performClick()
        settle()
    }

    @Test
    fun todaysLiveGameIsListedAndTomorrowsFixtureOpensItsGameInfo() {
        val scores = openScores()
        // Row 0 is the league heading and holds only the league name, while row 1 is its first
        // fixture with both teams and their scores.
        assertEquals(listOf("Hoops League"), texts(fixture(scores, 0)))
        assertTrue(texts(fixture(scores, 1)).containsAll(listOf("Valley Hawks", "54", "North Bears", "51")))

        // Picking calendar row 31 reloads the list for that day, whose first league is the Premier
        // Division.
        pickDay(scores, 31)
        assertEquals(listOf("Premier Division"), texts(fixture(scores, 0)).take(1))
        val derby = fixture(scores, 1)
        assertTrue(texts(derby).containsAll(listOf("City Rovers", "Harbour United")))
        // Tapping the details area must start the game info screen with the fixture's match id as
        // the MATCH_ID extra.
        derby.findViewById<View>(ViewIds.fixtureDetailsContainer).performClick()
        val next = shadowOf(home).nextStartedActivity
        assertEquals(GameInfoActivity::class.java.name, next.component?.className)
        assertEquals("match-derby", next.getStringExtra("MATCH_ID"))
    }

    @Test
    fun aUsUserPicksASportsbookBeforeTheOddsButtonOpensItsReferral() {
        Locale.setDefault(Locale.US)
        // The sportsbook and the derby's odds fields are written before the screen opens, so its
        // first load carries them; featured market 7 matches the suggested question with market id
        // 7, whose option fills the button.
        db.collection("sportsBooks").document("book-1").set(mapOf("id" to "book-1", "name" to "Book One"))
        db.collection("matches").document("match-derby").update(mapOf("featuredOddsMarketId" to 7,
            "suggestedQuestions" to listOf(mapOf("mgmMarketId" to 7, "options" to listOf(
                mapOf("id" to "o1", "shortText" to "ROV", "odds" to mapOf("american" to 150, "decimal" to 2.5), "mgmDeeplinkPath" to "/rov")))),
            "referralLinks" to mapOf("US" to mapOf("url" to "https://book.example/plain",
                "mgmDeeplinkBaseURLs" to mapOf("book-1" to "https://book1.example"), "mgmAdditionalParams" to "?ref=flick"))))
        val scores = openScores()
        pickDay(scores, 31)
        val odds = fixture(scores, 1).findViewById<TextView>(ViewIds.fixtureReferralsOne)
        // The button shows the option's short text and its American odds with a sign, so ROV and
        // 150 give ROV +150.
        assertEquals("ROV +150", odds.text.toString())
        odds.performClick()
        settle()
        val books = scores.findViewById<RecyclerView>(ViewIds.selectSportsBookRecycler)
        assertEquals(listOf("Book One"), texts(row(books, 0)))
        row(books, 0).performClick()
        scores.findViewById<View>(ViewIds.confirmSelectSportsBookButton).performClick()
        settle()
        // Confirming stores book-1 as preferredSportsbookId. The referral then opens from the US
        // entry, which the US locale selects. Its link is book-1's base URL, then the option's
        // /rov path, then the additional params.
        assertEquals("book-1", db.collection("users").document("demo-user").get().result!!.data!!["preferredSportsbookId"])
        assertEquals("https://book1.example/rov?ref=flick", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun aLeaguesTableOpensFromItsHeadingAndBackClosesIt() {
        // Rankings are seeded out of order, position 2 before position 1, so the rows that follow
        // show that the table sorts by position.
        db.collection("leagues").document("league-premier").update(mapOf("standings" to mapOf("sportType" to "soccer", "rankings" to listOf(
            mapOf("teamName" to "Harbour United", "position" to 2, "pts" to 40, "gd" to "+3", "p" to 20),
            mapOf("teamName" to "City Rovers", "position" to 1, "pts" to 45, "gd" to "+12", "p" to 20)))))
        val scores = openScores()
        pickDay(scores, 31)
        fixture(scores, 0).findViewById<View>(ViewIds.leagueHeaderStandingsLinkText).performClick()
        settle()
        val table = scores.findViewById<View>(R.id.scoresStandingsContainer).findViewById<RecyclerView>(ViewIds.standingsRecycler)
        assertEquals(4, table.adapter!!.itemCount) // page heading, column heading, two teams by position
        val first = texts(row(table, 2))
        assertTrue(first.toString(), first.containsAll(listOf("1", "City Rovers", "45")))
        assertTrue(texts(row(table, 3)).containsAll(listOf("2", "Harbour United", "40")))
        home.onBackPressedDispatcher.onBackPressed()
        settle()
        // Back goes through the activity's dispatcher, and the page handles it by hiding the
        // standings container.
        assertEquals(View.GONE, scores.findViewById<View>(R.id.scoresStandingsContainer).visibility)
    }

    @Test
    fun aChangedScoreRedrawsItsRowInPlace() {
        val changes = mutableListOf<String>()
        // The adapter is used bare, with an observer that logs each insert, remove and change, so
        // the kind of update it sends can be checked.
        val adapter = ScoresAdapter {}
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) { changes += "changed $positionStart" }
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { changes += "inserted $positionStart" }
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) { changes += "removed $positionStart" }
        })
        fun derby(homeScore: String) = FixtureItem("match-derby", "City Rovers", "", homeScore, "Harbour United", "", "0", "45'", {})
        // The first update fills the list, and its insert is cleared from the log. The second
        // keeps the same match id with a new home score, so it must arrive as one change at 0, not
        // as a removal and an insertion.
        adapter.updateItems(listOf(derby("0")), 0)
        changes.clear()
        adapter.updateItems(listOf(derby("1")), 0)
        assertEquals(listOf("changed 0"), changes)
    }
}
