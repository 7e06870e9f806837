package com.selteza.flick.features.globalcontests

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.ViewIds
import com.selteza.flick.features.globalcontests.headtoheads.HeadToHeadChallengesActivity
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestHeadToHeadPicksActivity
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestYourPicksActivity
import com.selteza.flick.features.poll.GlobalPredictionsLeaderboardActivity
import io.reactivex.schedulers.TestScheduler
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import local.server.Seed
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
import java.nio.file.Paths

/** A global contest opened from its intent factory on seeded data: intro, picks, leaderboard. */
@RunWith(RobolectricTestRunner::class)
class GlobalContestScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()
    private val contestId = "gcs-contest"

    @Before
    fun start() {
        System.setProperty("flick.api.baseUrl", LocalServer.start())
        Seed.load(Paths.get(System.getProperty("flick.server.data", "stubs/local/server/data"), "seed.json"))
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        System.setProperty("flick.auth.uid", "demo-user")
        FirebaseAuth.getInstance().signInLocalUser("phone")
        FlickApplication[app].component.dataManager().preferencesWrapper.setUserId("demo-user")
        db.collection("sportsBooks").document("gcs-book").set(mapOf("id" to "gcs-book", "name" to "Book"))
        db.collection("globalContests").document(contestId).set(mapOf("id" to contestId, "title" to "Derby Day",
            "type" to "global_predictions", "status" to "active", "sportType" to "soccer", "firstPrize" to 1000L,
            "questions" to mapOf("0" to mapOf("id" to "0", "text" to "Who wins?", "options" to mapOf(
                "0" to mapOf("id" to "0", "text" to "Rovers", "votes" to 0L, "points" to 10.0),
                "1" to mapOf("id" to "1", "text" to "United", "votes" to 0L, "points" to 10.0))))))
    }

    @After
    fun stop() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        FirebaseAuth.getInstance().signOut()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun shown(view: View, id: Int): List<View> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view.id == id -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { shown(view.getChildAt(it), id) }
        else -> emptyList()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun contestOpensOnTheIntroAndStartThenAPickIsStored() { // G8, G9, G10
        val intent = GlobalContestActivity.createDetailedContestIntent(app, contestId, "soccer", "group-rovers-fans", null, false)
        val activity = Robolectric.buildActivity(GlobalContestActivity::class.java, intent).setup().get()
        idle()
        val root = activity.window.decorView
        assertTrue(texts(root).toString(), "Derby Day" in texts(root))
        val pager = activity.findViewById<ViewPager2>(ViewIds.globalContestPager)
        shown(root, ViewIds.globalPredictionsStartButton).first().performClick()
        idle()
        assertEquals(1, pager.currentItem)

        shown(root, ViewIds.globalContestFiveAnswerCellText).first { (it as TextView).text == "United" }
            .let { it.parent as View }.performClick()
        (shown(root, ViewIds.globalContestFiveAnswerCTA).first() as Button).performClick()
        idle()
        val participant = db.collection("globalContests").document(contestId)
            .collection("contestParticipants").document("demo-user").get().result!!
        @Suppress("UNCHECKED_CAST")
        assertEquals("1", ((participant.data!!["questions"] as Map<String, Any?>)["0"] as Map<String, Any?>)["answerId"])
    }

    @Test
    fun leaderboardShowsRankedParticipants() { // L3
        val participants = db.collection("globalContests").document(contestId).collection("contestParticipants")
        participants.document("friend-user").set(mapOf("id" to "friend-user", "name" to "Frankie", "rank" to 1L, "points" to 20.0))
        participants.document("demo-user").set(mapOf("id" to "demo-user", "name" to "Dana Fan", "rank" to 2L, "points" to 10.0))
        val intent = GlobalPredictionsLeaderboardActivity.createIntent(app, contestId, null, null)
        val activity = Robolectric.buildActivity(GlobalPredictionsLeaderboardActivity::class.java, intent).setup().get()
        idle()
        val shownTexts = texts(activity.window.decorView)
        assertTrue(shownTexts.toString(), "Frankie" in shownTexts && "Dana Fan" in shownTexts)
    }

    @Test
    fun headToHeadOfAClosedContestWithoutFriendsOpensOwnPicksAndCloses() { // G13, G16
        val ticker = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { ticker }
        val contest = db.collection("globalContests").document("gcs-closed")
        contest.set(mapOf("id" to "gcs-closed", "title" to "Old Derby", "type" to "global_predictions",
            "status" to "resolved", "sportType" to "soccer", "linkedMatchId" to "match-derby"))
        contest.collection("contestParticipants").document("demo-user").set(mapOf("id" to "demo-user", "name" to "Dana Fan"))
        db.collection("users").document("demo-user").collection("friends").document("friend-user")
            .set(mapOf("id" to "friend-user", "name" to "Frankie"))
        val intent = HeadToHeadChallengesActivity.newIntent(app, "gcs-closed", "group-rovers-fans", null)
        val activity = Robolectric.buildActivity(HeadToHeadChallengesActivity::class.java, intent).setup().get()
        ticker.triggerActions()
        idle()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GlobalContestYourPicksActivity::class.java.name, next.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun yourPicksListTheOwnAnswers() { // G18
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
        assertTrue(shownTexts.toString(), "First corner?" in shownTexts.joinToString())
    }

    @Test
    fun headToHeadPicksCompareBothAnswers() { // G17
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
        assertTrue(shownTexts, "Man of the match?" in shownTexts && "Keeper" in shownTexts && "Striker" in shownTexts)
    }
}
