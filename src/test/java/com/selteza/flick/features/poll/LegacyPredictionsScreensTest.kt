package com.selteza.flick.features.poll

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.features.poll.editglobalpredictions.EditGlobalPredictionsActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import local.server.LocalServer
import local.server.Seed
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

/** The legacy contest screens opened from their intent factories on a seeded contest. */
@RunWith(RobolectricTestRunner::class)
class LegacyPredictionsScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()
    private val contestId = "lgp-contest"

    @Before
    fun start() {
        System.setProperty("flick.api.baseUrl", LocalServer.start())
        Seed.load(Paths.get(System.getProperty("flick.server.data", "stubs/local/server/data"), "seed.json"))
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        System.setProperty("flick.auth.uid", "demo-user")
        FirebaseAuth.getInstance().signInLocalUser("phone")
        FlickApplication[app].component.dataManager().preferencesWrapper.setUserId("demo-user")
        db.collection("sportsBooks").document("lgp-book").set(mapOf("id" to "lgp-book", "name" to "Book"))
        val contest = db.collection("globalContests").document(contestId)
        contest.set(mapOf("id" to contestId, "title" to "Legacy Derby", "type" to "global_predictions",
            "status" to "active", "sportType" to "soccer", "firstPrize" to 500L,
            "questions" to mapOf("0" to mapOf("id" to "0", "text" to "Who scores first?", "options" to mapOf(
                "0" to mapOf("id" to "0", "text" to "Rovers", "votes" to 1L, "points" to 10.0),
                "1" to mapOf("id" to "1", "text" to "United", "votes" to 0L, "points" to 10.0))))))
        contest.collection("contestParticipants").document("demo-user").set(mapOf("id" to "demo-user",
            "name" to "Dana Fan", "questions" to mapOf("0" to mapOf("id" to "0", "answerId" to "0"))))
    }

    @After
    fun stop() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        FirebaseAuth.getInstance().signOut()
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun legacyContestOpensOnItsSlides() { // G1
        val intent = GlobalPredictionsActivity.newInstance(app, contestId, "global_predictions", "soccer", "group-rovers-fans")
        val activity = Robolectric.buildActivity(GlobalPredictionsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.any { "Legacy Derby" in it || "Who scores first?" in it })
    }

    @Test
    fun ownPicksShowTheAnsweredRow() { // G6
        val intent = EditGlobalPredictionsActivity.createIntent(app, contestId, "soccer", "group-rovers-fans", null)
        val activity = Robolectric.buildActivity(EditGlobalPredictionsActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.any { "Who scores first?" in it })
    }
}
