/*
 * Opens the global contest screens through their intent factories with Robolectric, on Firestore
 * data seeded before each test. It checks what appears on screen, what gets written and which
 * activity starts next. Shared helpers seed a local server and sign in a demo user before each
 * test, and reset the schedulers and sign out after it; the Firestore paths use "demo-user" as
 * that user's id. Tests click views found by id or text, drain the main looper with idle(), then
 * read documents, the started intents on the activity's shadow, or isFinishing.
 */
package com.selteza.flick.features.globalcontests

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.signInDemoUser
import com.selteza.flick.startLocalServerOnSeed
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.gameinfo.GameInfoActivity
import com.selteza.flick.features.globalcontests.headtoheads.HeadToHeadChallengesActivity
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestHeadToHeadPicksActivity
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestYourPicksActivity
import com.selteza.flick.features.poll.GlobalPredictionsLeaderboardActivity
import com.selteza.flick.features.shown
import com.selteza.flick.features.shownText
import com.selteza.flick.features.texts
import io.reactivex.schedulers.TestScheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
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
import java.util.Date

/** A global contest opened from its intent factory on seeded data: intro, picks, leaderboard. */
@RunWith(RobolectricTestRunner::class)
class GlobalContestScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()
    private val contestId = "gcs-contest"

    @Before
    fun start() {
        startLocalServerOnSeed()
        // Only the main-thread scheduler becomes trampoline here; the io scheduler keeps its
        // default.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
        db.collection("sportsBooks").document("gcs-book").set(mapOf("id" to "gcs-book", "name" to "GCS Book"))
        // The shared contest has one question with two options at zero votes, so any pick is the
        // first vote.
        db.collection("globalContests").document(contestId).set(mapOf("id" to contestId, "title" to "Derby Day",
            "type" to "global_predictions", "status" to "active", "sportType" to "soccer", "firstPrize" to 1000L,
            "questions" to mapOf("0" to mapOf("id" to "0", "text" to "Who wins?", "options" to mapOf(
                "0" to mapOf("id" to "0", "text" to "Rovers", "votes" to 0L, "points" to 10.0),
                "1" to mapOf("id" to "1", "text" to "United", "votes" to 0L, "points" to 10.0))))))
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    /**
     * Drains the queued main-looper tasks so that Firestore callbacks and posted UI updates land
     * before the assertions run.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun contestOpensOnTheIntroAndStartThenAPickIsStored() {
        val intent = GlobalContestActivity.createDetailedContestIntent(app, contestId, "soccer", "group-rovers-fans", null, false)
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before any click.
        val activity = Robolectric.buildActivity(GlobalContestActivity::class.java, intent).setup().get()
        idle()
        val root = activity.window.decorView
        // The collected texts serve as the failure message, so a miss shows what was on screen.
        assertTrue(texts(root).toString(), "Derby Day" in texts(root))
        val pager = activity.findViewById<ViewPager2>(ViewIds.globalContestPager)
        shown(root, ViewIds.globalPredictionsStartButton).first().performClick()
        idle()
        // Page 0 is the intro; Start moves the pager to the first question.
        assertEquals(1, pager.currentItem)

        // The click goes to the option text's parent row, and the answer CTA then confirms it.
        shown(root, ViewIds.globalContestFiveAnswerCellText).first { (it as TextView).text == "United" }
            .let { it.parent as View }.performClick()
        (shown(root, ViewIds.globalContestFiveAnswerCTA).first() as Button).performClick()
        idle()
        val participant = db.collection("globalContests").document(contestId)
            .collection("contestParticipants").document("demo-user").get().result!!
        // The answer is stored under questions, then "0", then answerId, as the option id "1"
        // rather than its text.
        @Suppress("UNCHECKED_CAST")
        assertEquals("1", ((participant.data!!["questions"] as Map<String, Any?>)["0"] as Map<String, Any?>)["answerId"])
    }

    @Test
    fun leaderboardShowsRankedParticipants() {
        val participants = db.collection("globalContests").document(contestId).collection("contestParticipants")
        // Ranks and points are seeded directly, so the screen only has to list them.
        participants.document("friend-user").set(mapOf("id" to "friend-user", "name" to "Frankie", "rank" to 1L, "points" to 20.0))
        participants.document("demo-user").set(mapOf("id" to "demo-user", "name" to "Dana Fan", "rank" to 2L, "points" to 10.0))
        val intent = GlobalPredictionsLeaderboardActivity.createIntent(app, contestId, null, null)
        val activity = Robolectric.buildActivity(GlobalPredictionsLeaderboardActivity::class.java, intent).setup().get()
        idle()
        val shownTexts = texts(activity.window.decorView)
        assertTrue(shownTexts.toString(), "Frankie" in shownTexts && "Dana Fan" in shownTexts)
    }

    @Test
    fun headToHeadOfAClosedContestWithoutFriendsOpensOwnPicksAndCloses() {
        // This test makes its own TestScheduler and routes computation work to it, so the timed
        // work runs only at triggerActions.
        val ticker = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { ticker }
        val contest = db.collection("globalContests").document("gcs-closed")
        contest.set(mapOf("id" to "gcs-closed", "title" to "Old Derby", "type" to "global_predictions",
            "status" to "resolved", "sportType" to "soccer", "linkedMatchId" to "match-derby"))
        // The user is a participant in the resolved contest, but the friend has no participant
        // document there, so there is nobody to compare with.
        contest.collection("contestParticipants").document("demo-user").set(mapOf("id" to "demo-user", "name" to "Dana Fan"))
        db.collection("users").document("demo-user").collection("friends").document("friend-user")
            .set(mapOf("id" to "friend-user", "name" to "Frankie"))
        val intent = HeadToHeadChallengesActivity.newIntent(app, "gcs-closed", "group-rovers-fans", null)
        val activity = Robolectric.buildActivity(HeadToHeadChallengesActivity::class.java, intent).setup().get()
        // Runs the pending computation work, then drains the looper so the redirect can happen.
        ticker.triggerActions()
        idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GlobalContestYourPicksActivity::class.java.name, next.component?.className)
        // After handing over to the user's own picks, the challenges screen finishes.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun yourPicksListTheOwnAnswers() {
        val contest = db.collection("globalContests").document("gcs-picks")
        contest.set(mapOf("id" to "gcs-picks", "title" to "Cup Tie", "type" to "global_predictions", "status" to "active",
            "sportType" to "soccer", "questions" to mapOf("0" to mapOf("id" to "0", "text" to "First corner?", "options" to mapOf(
                "0" to mapOf("id" to "0", "text" to "Rovers", "votes" to 1L, "points" to 10.0),
                "1" to mapOf("id" to "1", "text" to "United", "votes" to 0L, "points" to 10.0))))))
        contest.collection("contestParticipants").document("demo-user").set(mapOf("id" to "demo-user", "name" to "Dana Fan",
            "questions" to mapOf("0" to mapOf("id" to "0", "answerId" to "0"))))
        val intent = GlobalContestYourPicksActivity.createIntent(app, "gcs-picks", "soccer", "group-rovers-fans", null, true)
        val activity = Robolectric.buildActivity(GlobalContestYourPicksActivity::class.java, intent).setup().get()
        idle()
        val shownTexts = texts(activity.window.decorView)
        // joinToString merges the texts into one string, so the check also passes when the
        // question sits inside a longer text.
        assertTrue(shownTexts.toString(), "First corner?" in shownTexts.joinToString())
    }

    @Test
    fun headToHeadPicksCompareBothAnswers() {
        val contest = db.collection("globalContests").document("gcs-h2h")
        contest.set(mapOf("id" to "gcs-h2h", "title" to "Rivals", "type" to "global_predictions", "status" to "active",
            "sportType" to "soccer", "linkedMatchId" to "match-derby", "questions" to mapOf("0" to mapOf("id" to "0",
                "text" to "Man of the match?", "options" to mapOf(
                    "0" to mapOf("id" to "0", "text" to "Keeper", "votes" to 1L, "points" to 10.0),
                    "1" to mapOf("id" to "1", "text" to "Striker", "votes" to 1L, "points" to 10.0))))))
        contest.collection("contestParticipants").document("demo-user").set(mapOf("id" to "demo-user", "name" to "Dana Fan",
            "questions" to mapOf("0" to mapOf("id" to "0", "answerId" to "0"))))
        contest.collection("contestParticipants").document("friend-user").set(mapOf("id" to "friend-user", "name" to "Frankie",
            "questions" to mapOf("0" to mapOf("id" to "0", "answerId" to "1"))))
        db.collection("users").document("demo-user").collection("friends").document("friend-user")
            .set(mapOf("id" to "friend-user", "name" to "Frankie"))
        val intent = GlobalContestHeadToHeadPicksActivity.createIntent(app, "gcs-h2h", "friend-user", "soccer",
            "group-rovers-fans", null, "match-derby")
        val activity = Robolectric.buildActivity(GlobalContestHeadToHeadPicksActivity::class.java, intent).setup().get()
        idle()
        val shownTexts = texts(activity.window.decorView).joinToString()
        // Both picks must appear: the user's Keeper and the friend's Striker.
        assertTrue(shownTexts, "Man of the match?" in shownTexts && "Keeper" in shownTexts && "Striker" in shownTexts)
    }

    /**
     * Seeds a one-question contest where both options carry decimal 2.5 and American +150 odds
     * plus a deeplink path. It adds a US referral entry with a base URL for gcs-book and the demo
     * user's answer, option 0. The extra pairs are added after the base map, so a key passed there
     * replaces the seeded one.
     */
    private fun oddsContest(id: String, vararg extra: Pair<String, Any>) {
        fun option(oid: String, text: String) = oid to mapOf("id" to oid, "text" to text, "votes" to 1L, "points" to 10.0,
            "mgmDeeplinkPath" to "/o$oid", "odds" to mapOf("decimal" to 2.5, "american" to 150L))
        val contest = db.collection("globalContests").document(id)
        contest.set(mapOf("id" to id, "title" to "Odds Derby", "type" to "global_predictions", "status" to "active",
            "sportType" to "soccer", "linkedMatchId" to "match-derby", "questions" to mapOf("0" to mapOf("id" to "0",
                "text" to "First corner?", "options" to mapOf(option("0", "Rovers"), option("1", "United")))),
            "referralLinks" to mapOf("US" to mapOf("url" to "https://book.example/plain", "logo" to "banner.png",
                "mgmDeeplinkBaseURLs" to mapOf("gcs-book" to "https://gcs-book.example"), "mgmAdditionalParams" to "?ref=flick"))) + extra)
        contest.collection("contestParticipants").document("demo-user").set(mapOf("id" to "demo-user", "name" to "Dana Fan",
            "questions" to mapOf("0" to mapOf("id" to "0", "answerId" to "0"))))
    }

    /**
     * Returns the controller rather than the activity, so a caller can pause and resume it; the
     * only question is already answered.
     */
    private fun openReferralSlide() = oddsContest("gcs-odds").let {
        Robolectric.buildActivity(GlobalContestActivity::class.java,
            GlobalContestActivity.createDetailedContestIntent(app, "gcs-odds", "soccer", "group-rovers-fans", null, false)).setup()
    }.also { idle() }

    @Test
    fun placeBetAsksAUsUserForASportsbookOpensItsOfferThenTheChallenges() {
        // Resetting the sportsbook id makes the first bet go through the sportsbook selector.
        FlickApplication[app].component.dataManager().preferencesWrapper.setSportsbookId("")
        val controller = openReferralSlide()
        val activity = controller.get()
        shown(activity.window.decorView, ViewIds.globalContestReferralEndstatePrimaryCta).single().performClick()
        idle()
        // The sportsbook row is clicked through the parent of its name text, and the confirm
        // button then saves the choice.
        val selector = activity.findViewById<View>(ViewIds.globalContestSportsbookSelectContainer)
        (shownText(selector, "GCS Book").parent as View).performClick()
        shown(selector, ViewIds.confirmSelectSportsBookButton).single().performClick()
        idle()

        // The chosen sportsbook is also saved on the user document.
        assertEquals("gcs-book", db.collection("users").document("demo-user").get().result!!.data!!["preferredSportsbookId"])
        // nextStartedActivity removes the intent it returns, so each later call sees the next
        // activity started. The URL is gcs-book's base, then the picked option's path /o0, then
        // the params.
        assertEquals("https://gcs-book.example/o0?ref=flick", shadowOf(activity).nextStartedActivity.dataString)
        // After confirming, no fragment remains in the selector container.
        assertNull(activity.supportFragmentManager.findFragmentById(ViewIds.globalContestSportsbookSelectContainer))
        // Pausing and resuming, as when returning from the browser, leads on to the challenges
        // screen and finishes the contest screen.
        controller.pause().resume()
        assertEquals(HeadToHeadChallengesActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun challengeFriendsOpensTheChallengesAndClosesTheContest() {
        val activity = openReferralSlide().get()
        val button = shown(activity.window.decorView, ViewIds.globalContestReferralEndstateSecondaryCta).single() as TextView
        assertEquals(app.getString(R.string.h2h_challenge_friends), button.text.toString())
        button.performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(HeadToHeadChallengesActivity::class.java.name, next.component?.className)
        // CONTEST_ID carries the contest the challenges screen was opened for.
        assertEquals("gcs-odds", next.getStringExtra("CONTEST_ID"))
        assertTrue(activity.isFinishing)
    }

    /**
     * Shared by openChallenges and the tests that call it, so those tests can trigger later timed
     * work after the screen opens.
     */
    private val ticker = TestScheduler()

    private fun openChallenges(): HeadToHeadChallengesActivity {
        RxJavaPlugins.setComputationSchedulerHandler { ticker }
        // The closing date is 25 hours ahead, so the contest is still open.
        oddsContest("gcs-live", "closingDate" to Timestamp(Date(System.currentTimeMillis() + 90_000_000)))
        // userTag feeds the share link, and the merge keeps the rest of the user document.
        db.collection("users").document("demo-user").set(mapOf("userTag" to "7"), SetOptions.merge())
        db.collection("users").document("demo-user").collection("friends").document("friend-user")
            .set(mapOf("id" to "friend-user", "name" to "Frankie"))
        // Here the friend is also a participant, unlike in the closed-contest test, so the
        // challenges screen does not redirect.
        db.collection("globalContests").document("gcs-live").collection("contestParticipants").document("friend-user")
            .set(mapOf("id" to "friend-user", "name" to "Frankie"))
        val intent = HeadToHeadChallengesActivity.newIntent(app, "gcs-live", "group-rovers-fans", null)
        return Robolectric.buildActivity(HeadToHeadChallengesActivity::class.java, intent).setup().get()
            .also { ticker.triggerActions(); idle() }
    }

    @Test
    fun theChallengeIsSharedAsALink() {
        val activity = openChallenges()
        activity.findViewById<View>(ViewIds.h2hChallengesCta).performClick()
        // The CTA starts a chooser, and the actual share intent is its EXTRA_INTENT.
        val shared = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        // The link is built from the user's display name in lower case without the space, a dot
        // and the userTag 7, with the contest id as a query parameter.
        assertEquals("https://staging.example/h2h/danafan.7?contestId=gcs-live", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun headerStatsLeaderboardAndCloseLeadOn() {
        val activity = openChallenges()
        shown(activity.window.decorView, ViewIds.globalContestH2hStatsBackground).single().performClick()
        val stats = shadowOf(activity).nextStartedActivity
        assertEquals(GameInfoActivity::class.java.name, stats.component?.className)
        // getIntExtra falls back to 0, so the 1 shows that the tab position was passed explicitly.
        assertEquals(listOf<Any?>("match-derby", 1), listOf(stats.getStringExtra("MATCH_ID"), stats.getIntExtra("TAB_POSITION_ID", 0)))

        // Resolving the contest and running the pending timed work comes before the leaderboard
        // button is used.
        db.collection("globalContests").document("gcs-live").set(mapOf("status" to "resolved"), SetOptions.merge())
        ticker.triggerActions()
        idle()
        activity.findViewById<View>(ViewIds.h2hViewLeaderboardButton).performClick()
        assertEquals(GlobalPredictionsLeaderboardActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Opening the leaderboard does not finish this screen; only the close button does.
        assertFalse(activity.isFinishing)
        activity.findViewById<View>(ViewIds.h2hChallengesClose).performClick()
        assertTrue(activity.isFinishing)
    }

    private fun openYourPicks() = oddsContest("gcs-odds").let {
        Robolectric.buildActivity(GlobalContestYourPicksActivity::class.java,
            GlobalContestYourPicksActivity.createIntent(app, "gcs-odds", "soccer", "group-rovers-fans", null, true)).setup().get()
    }.also { idle() }

    @Test
    fun anEditedPickIsSavedAndTheListReturns() {
        val activity = openYourPicks()
        shown(activity.window.decorView, ViewIds.globalContestYourPicksEditButton).single().performClick()
        idle()
        val slide = activity.findViewById<View>(ViewIds.globalContestYourPicksEditSlideRecycler)
        (shownText(slide, "United").parent as View).performClick()
        shown(slide, ViewIds.globalContestFiveAnswerCTA).single().performClick()
        idle()
        val participant = db.collection("globalContests").document("gcs-odds")
            .collection("contestParticipants").document("demo-user").get().result!!
        @Suppress("UNCHECKED_CAST")
        assertEquals("1", ((participant.data!!["questions"] as Map<String, Any?>)["0"] as Map<String, Any?>)["answerId"])
        // The edit slide is hidden once the pick is saved, which returns the user to the list.
        assertEquals(View.GONE, slide.visibility)
    }

    @Test
    fun theReferralBannerOpensTheOffer() {
        val activity = openYourPicks()
        shown(activity.window.decorView, ViewIds.globalContestYourPicksReferralBanner).single().performClick()
        // The banner opens the referral entry's plain url rather than a deeplink built for a
        // sportsbook.
        assertEquals("https://book.example/plain", shadowOf(activity).nextStartedActivity.dataString)
    }
}
