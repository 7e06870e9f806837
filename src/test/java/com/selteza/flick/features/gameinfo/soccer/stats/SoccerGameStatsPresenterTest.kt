/*
 * Checks the soccer stats presenter. Before kick-off it must show only the empty view; once the
 * match document turns live it must build stat rows with formatted values and colours. The proxy
 * view answers the match id and logs every other call in order with its arguments, so the test can
 * assert both which view methods ran and what the last showGameStats received. The same document
 * is rewritten between the two phases, and the main looper is drained after each write so the
 * presenter's listener sees both states.
 */
package com.selteza.flick.features.gameinfo.soccer.stats

import android.os.Looper
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.R
import com.selteza.flick.data.model.comms.MatchStatType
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

/** The soccer stats tab: rows with percentages, the larger side highlighted, and the empty view before kick-off. */
@RunWith(RobolectricTestRunner::class)
class SoccerGameStatsPresenterTest {
    private val dataSources = FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager()
    private val matchId = "m-" + UUID.randomUUID()
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SoccerGameStatsMvpView::class.java)) { _, method, args ->
        if (method.name == "getMatchId") matchId else { calls += method.name to args.orEmpty().toList(); null }
    } as SoccerGameStatsMvpView

    @Before
    fun setUp() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
    }

    @After
    fun tearDown() {
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
    }

    @Test
    fun liveStatsShowPercentagesAndHighlightOnlyTheLargerSideWhileANotStartedMatchShowsNone() {
        val match = FirebaseFirestore.getInstance().collection("matches").document(matchId)
        // Stats are already present, but the NS state alone must keep them off screen.
        match.set(mapOf("id" to matchId, "state" to "NS", "stats" to listOf(mapOf("possessionPercentage" to 50), mapOf("possessionPercentage" to 50))))
        val presenter = SoccerGameStatsPresenter(MatchRepository(dataSources, CommonPlaceholderFactory.getInstance().get()))
        presenter.attachView(view)
        shadowOf(Looper.getMainLooper()).idle()
        // Asserting the whole call list also proves that showGameStats was not called.
        assertEquals(listOf("showEmptyStatsView"), calls.map { it.first })

        // set without merge replaces the whole document, including the state.
        match.set(mapOf("id" to matchId, "state" to "LIVE", "stats" to listOf(
            mapOf("possessionPercentage" to 55, "corners" to 4, "totalShots" to 7),
            mapOf("possessionPercentage" to 45, "corners" to 4))))
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("UNCHECKED_CAST")
        val rows = (calls.last { it.first == "showGameStats" }.second[0] as List<MatchStatEntity>).associateBy { it.statType }
        // There are ten rows although the document names only three stats, so rows are built for a
        // fixed set of stat types, including those with no data.
        assertEquals(10, rows.size)
        val possession = rows.getValue(MatchStatType.POSSESSION)
        // For 55 against 45, both values gain a percent sign and only the larger home side turns
        // blue.
        assertEquals(listOf("55%", "45%", R.color.flick_blue, R.color.flick_text_one),
            listOf(possession.homeValue, possession.awayValue, possession.homeStatTextColor, possession.awayStatTextColor))
        val corners = rows.getValue(MatchStatType.CORNERS)
        // A 4 to 4 tie leaves both sides in the plain text colour.
        assertEquals(R.color.flick_text_one to R.color.flick_text_one, corners.homeStatTextColor to corners.awayStatTextColor)
        val shots = rows.getValue(MatchStatType.TOTAL_SHOTS)
        // Away has no totalShots, so it shows "-". Home's 7 stays in the plain colour even though
        // it is the only value.
        assertEquals(listOf("7", "-", R.color.flick_text_one), listOf(shots.homeValue, shots.awayValue, shots.homeStatTextColor))
    }
}
