/*
 * Opens GlobalPredictionsActivity and EditGlobalPredictionsActivity through their intent factories
 * with Robolectric, on a seeded local server and as the signed-in demo user. The tests drive the
 * screens by clicking visible views found by id or by text. Each test writes its contest into
 * globalContests with the contest helper and opens the screen. It then idles the main looper for
 * two simulated seconds so posted and delayed work runs, and reads back Firestore documents or the
 * next started intent. The sportsbook tests share openOnBestOdds, which lands on the referral end
 * slide of a fully answered contest and presses its button.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.signInDemoUser
import com.selteza.flick.startLocalServerOnSeed
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.poll.editglobalpredictions.EditGlobalPredictionsActivity
import com.selteza.flick.features.shown
import com.selteza.flick.features.shownText
import com.selteza.flick.features.texts
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The legacy contest screens opened from their intent factories on a seeded contest. */
@RunWith(RobolectricTestRunner::class)
class LegacyPredictionsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()
    /**
     * The default contest, seeded in start, has question 0 answered with option 0, so question 1
     * is the open one.
     */
    private val contestId = "lgp-contest"
    private val preferences = FlickApplication[app].component.dataManager().preferencesWrapper

    @Before
    fun start() {
        startLocalServerOnSeed()
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
        preferences.setSportsbookId("")
        // This is the only sportsbook seeded. Its id is also the key of the deep-link base URL in
        // the odds contest.
        db.collection("sportsBooks").document("lgp-book").set(mapOf("id" to "lgp-book", "name" to "LGP Book"))
        contest(contestId, mapOf("0" to "0"))
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    /**
     * Each option starts with one vote. It gets a deep-link path "/o" plus its id, and odds that
     * grow with the id: option "0" has decimal 2.0 and american 100, option "1" has decimal 3.0
     * and american 200.
     */
    private fun option(id: String, text: String) = id to mapOf("id" to id, "text" to text, "votes" to 1L, "points" to 10.0,
        "mgmDeeplinkPath" to "/o$id", "odds" to mapOf("decimal" to 2.0 + id.toInt(), "american" to 100L + 100 * id.toInt()))

    /**
     * The extra pairs are added to the top-level contest map, replacing any key of the same name.
     * A participant document is written only when answers is non-empty, which is how the intro
     * test gets an unanswered contest.
     */
    private fun contest(id: String, answers: Map<String, String>, vararg extra: Pair<String, Any>) {
        val contest = db.collection("globalContests").document(id)
        contest.set(mapOf("id" to id, "title" to "Legacy Derby", "type" to "global_predictions", "status" to "active",
            "sportType" to "soccer", "firstPrize" to 500L, "totalVotes" to 1L, "questions" to mapOf(
                "0" to mapOf("id" to "0", "text" to "Who scores first?", "options" to mapOf(option("0", "Rovers"), option("1", "United"))),
                "1" to mapOf("id" to "1", "text" to "Who wins?", "options" to mapOf(option("0", "Home"), option("1", "Away"))))) + extra)
        // answers maps a question id to the chosen option id. Each entry is stored as a map
        // holding both ids.
        if (answers.isNotEmpty()) contest.collection("contestParticipants").document("demo-user").set(mapOf("id" to "demo-user",
            "name" to "Dana Fan", "questions" to answers.mapValues { mapOf("id" to it.key, "answerId" to it.value) }))
    }

    /**
     * Advances the main looper clock by two seconds, running every task posted within that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun openLegacy(id: String): GlobalPredictionsActivity {
        val intent = GlobalPredictionsActivity.newInstance(app, id, "global_predictions", "soccer", "group-rovers-fans")
        return Robolectric.buildActivity(GlobalPredictionsActivity::class.java, intent).setup().get().also { idle() }
    }

    private fun participant(id: String) = db.collection("globalContests").document(id)
        .collection("contestParticipants").document("demo-user").get().result!!

    private fun DocumentSnapshot.at(path: String): Any? = path.split('.').fold(data as Any?) { value, key -> (value as Map<*, *>?)?.get(key) }

    @Test
    fun legacyContestOpensOnItsSlides() {
        val shown = texts(openLegacy(contestId).window.decorView)
        // Either the title or the open question counts, so the check does not depend on which of
        // them the screen shows first.
        assertTrue(shown.toString(), shown.any { "Legacy Derby" in it || "Who wins?" in it })
    }

    @Test
    fun introTermsOpenTheBrowserAndStartShowsTheQuestions() {
        // With no answers stored, the contest opens on its intro. The extra field supplies the
        // terms link.
        contest("lgp-intro", emptyMap(), "termsAndConditionsURL" to "https://terms.example/contest")
        val activity = openLegacy("lgp-intro")
        val root = activity.window.decorView
        shown(root, ViewIds.globalPredictionsIntroTermsButton).single().performClick()
        // The terms button starts an activity whose data is exactly the contest's terms URL.
        assertEquals("https://terms.example/contest", shadowOf(activity).nextStartedActivity.dataString)

        shown(root, ViewIds.globalPredictionsStartButton).single().performClick()
        assertEquals(View.GONE, activity.findViewById<View>(ViewIds.globalPredictionsIntroView).visibility)
        assertTrue(texts(root).contains("Who scores first?"))
    }

    @Test
    fun anAnswerIsStoredAndCompletesTheEntry() {
        val activity = openLegacy(contestId)
        // The click goes to the parent of the "Away" label, the option row. Away is option 1 of
        // question 1.
        shownText(activity.findViewById(ViewIds.optionsPager), "Away").let { it.parent as View }.performClick()
        idle()
        val contest = db.collection("globalContests").document(contestId).get().result!!
        // The seeded single vote becomes two.
        assertEquals(2L, contest.at("questions.1.options.1.votes"))
        val entry = participant(contestId)
        // Answering the last open question marks the whole entry complete.
        assertEquals(listOf("1", "complete"), listOf(entry.at("questions.1.answerId"), entry.at("status")))
    }

    private fun openOnBestOdds(): GlobalPredictionsActivity {
        // Both questions are answered: question 0 with option 1 and question 1 with option 0. The
        // US referral entry maps sportsbook ids to deep-link bases and adds fixed query
        // parameters.
        contest("lgp-odds", mapOf("0" to "1", "1" to "0"), "referralLinks" to mapOf("US" to mapOf("url" to "https://book.example/plain",
            "mgmDeeplinkBaseURLs" to mapOf("lgp-book" to "https://lgp-book.example"), "mgmAdditionalParams" to "?ref=flick")))
        val activity = openLegacy("lgp-odds")
        // Pages 0 and 1 are the two questions, so page 2 is the end slide.
        activity.findViewById<ViewPager2>(ViewIds.optionsPager).setCurrentItem(2, false)
        idle()
        shown(activity.window.decorView, ViewIds.globalReferralEndstateButton).single().performClick()
        idle()
        return activity
    }

    @Test
    fun bestOddsAskAUsUserForASportsbookOnceThenOpenItsLink() {
        val activity = openOnBestOdds()
        val selector = activity.findViewById<View>(ViewIds.gcSportsbookSelectContainer)
        (shownText(selector, "LGP Book").parent as View).performClick()
        shown(selector, ViewIds.confirmSelectSportsBookButton).single().performClick()
        idle()

        // The chosen sportsbook is stored on the user document and in local preferences.
        assertEquals("lgp-book", db.collection("users").document("demo-user").get().result!!.data!!["preferredSportsbookId"])
        assertEquals("lgp-book", preferences.sportsbookId)
        // Of the two picks, question 0's option 1 has decimal odds 3.0 and question 1's option 0
        // has 2.0. The link is the book's base, the path "/o1" of the 3.0 pick, then "?ref=flick".
        assertEquals("https://lgp-book.example/o1?ref=flick", shadowOf(activity).nextStartedActivity.dataString)
        // Confirming removes the selector fragment.
        assertNull(activity.supportFragmentManager.findFragmentById(ViewIds.gcSportsbookSelectContainer))

        // With a sportsbook now stored, a second press opens the same link directly, without the
        // selector.
        shown(activity.window.decorView, ViewIds.globalReferralEndstateButton).single().performClick()
        assertEquals("https://lgp-book.example/o1?ref=flick", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun backClosesTheSportsbookSelectorBeforeTheScreen() {
        val activity = openOnBestOdds()
        // The first back press only closes the selector and restores the screen title. The second
        // one finishes the activity.
        activity.onBackPressed()
        idle()
        assertNull(activity.supportFragmentManager.findFragmentById(ViewIds.gcSportsbookSelectContainer))
        assertEquals(activity.getString(R.string.flick_picks), activity.supportActionBar!!.title)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    private fun openEditPicks(): EditGlobalPredictionsActivity {
        // Opens the default contest, whose question 0 is already answered.
        val intent = EditGlobalPredictionsActivity.createIntent(app, contestId, "soccer", "group-rovers-fans", null)
        return Robolectric.buildActivity(EditGlobalPredictionsActivity::class.java, intent).setup().get().also { idle() }
    }

    @Test
    fun ownPicksShowTheAnsweredRow() {
        val shown = texts(openEditPicks().window.decorView)
        assertTrue(shown.toString(), shown.any { "Who scores first?" in it })
    }

    @Test
    fun anEditedAnswerReplacesTheOldOne() {
        val activity = openEditPicks()
        shown(activity.window.decorView, ViewIds.editGlobalPredictionsEditButton).single().performClick()
        idle()
        // Changes question 0's answer from Rovers (option 0) to United (option 1).
        shownText(activity.findViewById(ViewIds.editGlobalQuestionsSlideRecycler), "United").let { it.parent as View }.performClick()
        idle()
        val contest = db.collection("globalContests").document(contestId).get().result!!
        // The old option's vote is taken back (1 to 0) and the new option gains one (1 to 2).
        assertEquals(listOf(0L, 2L), listOf(contest.at("questions.0.options.0.votes"), contest.at("questions.0.options.1.votes")))
        assertEquals("1", participant(contestId).at("questions.0.answerId"))
    }
}
