package com.selteza.flick.features.flickpicks

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.ViewIds
import com.selteza.flick.features.flickpicks.playerselect.SelectFlickPicksActivity
import com.selteza.flick.features.picksscore.FlickPicksScoreActivity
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

/** Flick Picks and their scores, opened from their intent factories on a seeded pick of a seeded group. */
@RunWith(RobolectricTestRunner::class)
class FlickPicksScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()
    private val groupId = "group-rovers-fans"
    private val flickPicksId = "fps-picks"

    @Before
    fun start() {
        System.setProperty("flick.api.baseUrl", LocalServer.start())
        Seed.load(Paths.get(System.getProperty("flick.server.data", "stubs/local/server/data"), "seed.json"))
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        System.setProperty("flick.auth.uid", "demo-user")
        FirebaseAuth.getInstance().signInLocalUser("phone")
        FlickApplication[app].component.dataManager().preferencesWrapper.setUserId("demo-user")
        db.collection("matches").document("fps-match").set(mapOf("id" to "fps-match", "sportType" to "basketball",
            "state" to "NS", "teams" to listOf(mapOf("teamId" to "team-hawks", "shortName" to "HAW"),
                mapOf("teamId" to "team-bears", "shortName" to "BEA"))))
        db.collection("groups").document(groupId).collection("flickPicks").document(flickPicksId)
            .set(mapOf("id" to flickPicksId, "linkedMatchId" to "fps-match"))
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

    @Test
    fun picksShowExplainerFiveSlotsAndDoneAndASlotOpensThePlayerChooser() { // F1, F3
        val activity = Robolectric.buildActivity(FlickPicksActivity::class.java,
            FlickPicksActivity.createIntent(app, groupId, flickPicksId)).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(ViewIds.flickPicksRecyclerView)
        assertEquals(7, list.adapter!!.itemCount)
        list.measure(0, 0); list.layout(0, 0, 1080, 5000); idle()
        shown(list, ViewIds.flickPicksSelectPlayerButton).first().performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SelectFlickPicksActivity::class.java.name, next.component?.className)
        assertEquals(flickPicksId, next.getStringExtra("FLICK_PICKS_ID"))
        assertEquals("fps-match", next.getStringExtra("MATCH_ID"))
    }

    @Test
    fun scoresAreTitledWithTheMatchTeams() { // F5
        val activity = Robolectric.buildActivity(FlickPicksScoreActivity::class.java,
            FlickPicksScoreActivity.createIntent(app, groupId, flickPicksId)).setup().get()
        idle()
        assertEquals("HAW @ BEA", activity.title.toString())
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun picksLeaderboardTabRanksByTotalScore() { // F7
        val participants = db.collection("groups").document(groupId).collection("flickPicks").document(flickPicksId)
            .collection("picksParticipants")
        participants.document("demo-user").set(mapOf("id" to "demo-user", "participantName" to "Dana Fan", "totalScore" to 40.0))
        participants.document("friend-user").set(mapOf("id" to "friend-user", "participantName" to "Frankie", "totalScore" to 55.0))
        val activity = Robolectric.buildActivity(FlickPicksScoreActivity::class.java,
            FlickPicksScoreActivity.createIntent(app, groupId, flickPicksId)).setup().get()
        activity.findViewById<ViewPager2>(ViewIds.predictionsLeaderoardViewPager).setCurrentItem(1, false)
        idle()
        val list = activity.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(ViewIds.participantsRecyclerView) }.first()
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val shownTexts = texts(list)
        assertTrue(shownTexts.toString(), shownTexts.indexOf("Frankie") in 0 until shownTexts.lastIndexOf("Dana Fan"))
    }
}
