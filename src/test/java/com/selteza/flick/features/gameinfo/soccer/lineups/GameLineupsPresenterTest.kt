/*
 * Checks the soccer lineups presenter on a seeded match document. The list it passes to
 * showGameLineups, captured by a proxy view, must carry the coaches, the formations, starters
 * paired across the two teams and substitutes with their substitution minute. The Rx io and
 * main-thread schedulers are replaced by trampoline before each test and reset after it, so the
 * repository's work runs on the calling thread while the main looper is drained.
 */
package com.selteza.flick.features.gameinfo.soccer.lineups

import android.os.Looper
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.common.CommonPlaceholderFactory
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.UUID

/** The soccer lineups tab: coaches, formations, starters paired by position, substitutes with their minute. */
@RunWith(RobolectricTestRunner::class)
class GameLineupsPresenterTest {
    private val dataSources = FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager()
    private val matchId = "m-" + UUID.randomUUID()
    private val shown = mutableListOf<List<LineupItem>>()

    @Suppress("UNCHECKED_CAST")
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(GameLineupsMvpView::class.java)) { _, method, args ->
        when (method.name) {
            "getMatchId" -> matchId
            "showGameLineups" -> { shown += args[0] as List<LineupItem>; null }
            else -> null
        }
    } as GameLineupsMvpView

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        // Resetting stops the trampoline handlers from leaking into later tests in the same
        // process.
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    /**
     * playerNumber and positionOrder get the same value, so the shown number also fixes the
     * pairing order. Any minute pairs are appended to the map as extra fields.
     */
    private fun player(name: String, order: Int, starting: Boolean, vararg minutes: Pair<String, Int>) =
        mapOf("playerName" to name, "playerNumber" to order, "positionOrder" to order, "starting" to starting) + minutes

    @Test
    fun startersArePairedByPositionAndSubstitutesCarryTheirMinuteOnEitherSide() {
        // The away team sets no coach, which is why null appears beside the home coach.
        FirebaseFirestore.getInstance().collection("matches").document(matchId).set(mapOf("id" to matchId, "teams" to listOf(
            mapOf("coach" to "Home Coach", "formation" to "4-4-2", "lineup" to listOf(
                player("Keeper", 1, true), player("Striker", 9, true, "subOffMinute" to 85, "subOffExtraMinute" to 2),
                player("Winger", 12, false, "subOnMinute" to 85, "subOnExtraMinute" to 2))),
            mapOf("formation" to "3-5-2", "lineup" to listOf(
                player("Forward", 10, true), player("Goalie", 1, true), player("Bench", 14, false))))))
        val presenter = GameLineupsPresenter(MatchRepository(dataSources, CommonPlaceholderFactory.getInstance().get()))
        presenter.attachView(view)
        shadowOf(Looper.getMainLooper()).idle()

        // The away starters are listed Forward (10) and then Goalie (1), yet they pair as 1 with 1
        // and 9 with 10, so each side is ordered by positionOrder before pairing. Minute 85 plus
        // extra minute 2 renders as "85+2", with OFF for the starter taken off and ON for the
        // substitute brought on. Players without a minute get null and "". Comparing toString
        // output checks every field without relying on the entities' equals.
        assertEquals(listOf(
            LineupCoaches("Home Coach", null),
            LineupSectionHeader(R.string.lineups_starting_lineup),
            LineupFormation("4-4-2", "3-5-2"),
            LineupPlayer(1, "Keeper", null, "", 1, "Goalie", null, ""),
            LineupPlayer(9, "Striker", LineupToggleState.OFF, "85+2", 10, "Forward", null, ""),
            LineupSectionHeader(R.string.lineups_substitutes),
            LineupPlayer(12, "Winger", LineupToggleState.ON, "85+2", 14, "Bench", null, "")
        ).map { it.toString() }, shown.last().map { it.toString() })
    }
}
