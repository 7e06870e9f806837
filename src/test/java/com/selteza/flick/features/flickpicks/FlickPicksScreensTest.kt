/*
 * Exercises the Flick Picks screens under Robolectric against the seeded local server and
 * Firestore. Before each test it writes a basketball match with three players on two teams and a
 * flick-picks document linked to that match. It then deletes the demo user's participant and
 * status documents so every test starts with no picks. Tests open the picks list, the player
 * chooser and the score screen from their intent factories, and lay out RecyclerViews by hand so
 * their rows are bound. They then check the shown texts or the documents the screens wrote.
 */
package com.selteza.flick.features.flickpicks

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.signInDemoUser
import com.selteza.flick.startLocalServerOnSeed
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.ViewIds
import com.selteza.flick.features.flickpicks.playerselect.SelectFlickPicksActivity
import com.selteza.flick.features.picksscore.FlickPicksScoreActivity
import com.selteza.flick.features.picksscore.inplayscore.InPlayScoreFragment
import com.selteza.flick.features.shown
import com.selteza.flick.features.shownText
import com.selteza.flick.features.texts
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Flick Picks and their scores, opened from their intent factories on a seeded pick of a seeded group. */
@RunWith(RobolectricTestRunner::class)
class FlickPicksScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseFirestore.getInstance()
    private val groupId = "group-rovers-fans"
    private val flickPicksId = "fps-picks"

    @Before
    fun start() {
        startLocalServerOnSeed()
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
        // Builds one lineup entry. Every player is pickable with 12.5 fantasy points and a
        // handicap of 2.0; only the id, team, projected points and played flag vary.
        fun player(id: String, team: String, projected: Double, played: Boolean = false) = mapOf("playerId" to id, "teamId" to team,
            "shortName" to "P. $id", "playerName" to "Player $id", "positionName" to "G", "hasPlayed" to played, "fantasyPoints" to 12.5,
            "flickPicks" to mapOf("pickable" to true, "projectedFantasyPoints" to projected, "handicap" to 2.0))
        // p1 (12.0 projected, has played) and p2 (0.0) are on team-hawks, and p3 (20.0) is on
        // team-bears. pickPlayer expects the chooser to show P. p3 then P. p1, with p2 absent.
        db.collection("matches").document("fps-match").set(mapOf("id" to "fps-match", "sportType" to "basketball", "state" to "NS",
            "teams" to listOf(mapOf("teamId" to "team-hawks", "shortName" to "HAW", "lineup" to listOf(player("p1", "team-hawks", 12.0, true),
                player("p2", "team-hawks", 0.0))), mapOf("teamId" to "team-bears", "shortName" to "BEA", "lineup" to listOf(player("p3", "team-bears", 20.0))))))
        db.collection("groups").document(groupId).collection("flickPicks").document(flickPicksId)
            .set(mapOf("id" to flickPicksId, "linkedMatchId" to "fps-match"))
        // Deleting these stops picks left in the shared store by earlier tests from affecting this
        // one.
        participant().delete()
        statusDocument().delete()
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun picksShowExplainerFiveSlotsAndDoneAndASlotOpensThePlayerChooser() {
        val activity = Robolectric.buildActivity(FlickPicksActivity::class.java,
            FlickPicksActivity.createIntent(app, groupId, flickPicksId)).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(ViewIds.flickPicksRecyclerView)
        // Seven items, which matches the test name's explainer, five slots and done row.
        assertEquals(7, list.adapter!!.itemCount)
        // Measuring and laying out at 1080 by 5000 makes the RecyclerView create and bind its
        // rows; until then there are no child views to find.
        list.measure(0, 0); list.layout(0, 0, 1080, 5000); idle()
        shown(list, ViewIds.flickPicksSelectPlayerButton).first().performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SelectFlickPicksActivity::class.java.name, next.component?.className)
        // The chooser receives the pick id and the match id taken from the document's
        // linkedMatchId.
        assertEquals(flickPicksId, next.getStringExtra("FLICK_PICKS_ID"))
        assertEquals("fps-match", next.getStringExtra("MATCH_ID"))
    }

    @Test
    fun scoresAreTitledWithTheMatchTeams() {
        val activity = Robolectric.buildActivity(FlickPicksScoreActivity::class.java,
            FlickPicksScoreActivity.createIntent(app, groupId, flickPicksId)).setup().get()
        idle()
        // The title joins the seeded teams' short names in lineup order, first @ second.
        assertEquals("HAW @ BEA", activity.title.toString())
    }

    @Test
    fun picksLeaderboardTabRanksByTotalScore() {
        val participants = db.collection("groups").document(groupId).collection("flickPicks").document(flickPicksId)
            .collection("picksParticipants")
        participants.document("demo-user").set(mapOf("id" to "demo-user", "participantName" to "Dana Fan", "totalScore" to 40.0))
        participants.document("friend-user").set(mapOf("id" to "friend-user", "participantName" to "Frankie", "totalScore" to 55.0))
        val activity = Robolectric.buildActivity(FlickPicksScoreActivity::class.java,
            FlickPicksScoreActivity.createIntent(app, groupId, flickPicksId)).setup().get()
        // Moves straight to page 1 without animation; the idle that follows lets its fragment be
        // created.
        activity.findViewById<ViewPager2>(ViewIds.predictionsLeaderoardViewPager).setCurrentItem(1, false)
        idle()
        // The leaderboard list is taken from whichever created fragment's view holds a
        // participantsRecyclerView.
        val list = activity.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<RecyclerView>(ViewIds.participantsRecyclerView) }.first()
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val shownTexts = texts(list)
        // Frankie (55.0) must come before the last Dana Fan (40.0); using lastIndexOf lets Dana
        // Fan also appear earlier in the list.
        assertTrue(shownTexts.toString(), shownTexts.indexOf("Frankie") in 0 until shownTexts.lastIndexOf("Dana Fan"))
    }

    private fun participant() = db.collection("groups").document(groupId).collection("flickPicks").document(flickPicksId)
        .collection("picksParticipants").document("demo-user")

    /**
     * The demo user's own status document for this pick; status() reads its status field and gives
     * null if the document does not exist.
     */
    private fun statusDocument() = db.collection("users").document("demo-user").collection("groups").document(groupId)
        .collection("flickPicks").document(flickPicksId)

    private fun status() = statusDocument().get().result!!.data?.get("status")

    /**
     * Opens the chooser for a 0-based slot, checks the listed names and clicks the row holding
     * name. parent.parent climbs from the name text to the clicked row, so it depends on how the
     * row layout is nested.
     */
    private fun pickPlayer(slot: Int, name: String): SelectFlickPicksActivity {
        val activity = Robolectric.buildActivity(SelectFlickPicksActivity::class.java,
            SelectFlickPicksActivity.createIntent(app, groupId, "fps-match", flickPicksId, slot, true)).setup().get()
        idle()
        val list = activity.findViewById<RecyclerView>(ViewIds.selectFlickPicksList)
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        assertEquals(listOf("P. p3", "P. p1"), shown(list, ViewIds.selectFlickPickNameText).map { (it as TextView).text.toString() })
        (shownText(list, name).parent.parent as View).performClick()
        idle()
        return activity
    }

    @Test
    fun aChosenPlayerIsSavedAsTheSlotsPickAndTheScreenCloses() {
        val activity = pickPlayer(0, "P. p1")
        @Suppress("UNCHECKED_CAST")
        assertEquals("p1", ((participant().get().result!!.data!!["picksIds"] as Map<String, Any?>)["0"] as Map<String, Any?>)["playerId"])
        assertEquals("viewed", status())
        val flickPick = db.collection("groups").document(groupId).collection("flickPicks").document(flickPicksId).get().result!!
        // The first pick is expected to mark the status viewed and count one participant.
        assertEquals(1L, flickPick.data!!["totalParticipants"])
        assertTrue(activity.isFinishing)
    }

    @Test
    fun movingAPickedPlayerToAnotherSlotDoesNotCompleteTheEntryButAFifthPlayerDoes() {
        // Slots 0 to 3 hold p1 and three placeholder ids, leaving slot 4 empty.
        participant().set(mapOf("id" to "demo-user", "picksIds" to mapOf("0" to mapOf("playerId" to "p1"),
            "1" to mapOf("playerId" to "a"), "2" to mapOf("playerId" to "b"), "3" to mapOf("playerId" to "c"))))
        // Picking p1, who already fills slot 0, for slot 4 still leaves four slots filled, so the
        // status must not be complete.
        pickPlayer(4, "P. p1")
        assertNotEquals("complete", status())
        // Putting p3 into slot 0 brings the filled slots to five, which completes the entry.
        pickPlayer(0, "P. p3")
        assertEquals("complete", status())
    }

    @Test
    fun scoresListOwnPicksWithMultiplierAndPointsThenAllPlayers() {
        // One pick, p1 in slot 0, with a total score of 70.0.
        participant().set(mapOf("id" to "demo-user", "totalScore" to 70.0, "picksIds" to mapOf("0" to mapOf("playerId" to "p1"))))
        val activity = Robolectric.buildActivity(FlickPicksScoreActivity::class.java,
            FlickPicksScoreActivity.createIntent(app, groupId, flickPicksId)).setup().get()
        idle()
        val list = activity.supportFragmentManager.fragments.first { it is InPlayScoreFragment }.requireView()
            .findViewById<RecyclerView>(ViewIds.recyclerView)
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val shownTexts = texts(list)
        // Expected order of texts: the My players header, the 5x multiplier, p1's 12.5 points, its
        // +2 handicap, then 72.5, the 70.0 total, the All players header and 14.5. Note that 72.5
        // equals (12.5 + 2) × 5 and 14.5 equals 12.5 + 2.
        val order = listOf("My players", "5x", "12.5", "+2", "72.5", "70.0", "All players", "14.5").map { shownTexts.indexOf(it) }
        // Comparing with its sorted copy checks the order. The next assertion rules out -1,
        // because missing texts would sort first and could still look ordered.
        assertEquals(shownTexts.toString(), order.sorted(), order)
        assertTrue(shownTexts.toString(), -1 !in order)
    }
}
