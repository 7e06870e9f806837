/*
 * Runs the NFL box score presenter against a real Firestore match document and records what it
 * hands to the view. A dynamic proxy stands in for the view: it answers the match id and appends
 * each list passed to showGameInfo to shown, so assertions read the latest list. The test seeds
 * the document, attaches the view and drains the main looper so the snapshot reaches the
 * presenter. It then checks the first team's sections, selects the other team and checks the
 * rebuilt list.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore

import android.os.Looper
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.FlickApplication
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.common.CommonPlaceholderFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
import java.util.UUID

/** The NFL box score: five sections of the selected team, each sorted by its yardage or points, "empty" rows where none played. */
@RunWith(RobolectricTestRunner::class)
class NFLBoxScorePresenterTest {
    private val dataSources = FlickApplication[RuntimeEnvironment.getApplication()].component.dataManager()
    /**
     * A random id for each test instance keeps this document apart from documents that other tests
     * write to the same Firestore instance.
     */
    private val matchId = "m-" + UUID.randomUUID()
    private val shown = mutableListOf<List<BoxScoreItem>>()

    @Suppress("UNCHECKED_CAST")
    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(NFLBoxScoreMvpView::class.java)) { _, method, args ->
        when (method.name) {
            "getMatchId" -> matchId
            "showGameInfo" -> { shown += args[0] as List<BoxScoreItem>; null }
            else -> null
        }
    } as NFLBoxScoreMvpView

    private fun player(name: String, category: String, stats: Map<String, Int>) =
        mapOf("playerName" to name, "statCategories" to listOf(category), "stats" to stats)

    /**
     * Headers and the team selector fall to the else branch and appear under their class name, so
     * one list of strings covers the whole layout.
     */
    private fun describe(items: List<BoxScoreItem>) = items.map {
        when (it) {
            is PassingPlayer -> "pass ${it.player.playerName}"
            is RushingPlayer -> "rush ${it.player.playerName}"
            is EmptyStatsItem -> "empty"
            else -> it.javaClass.simpleName
        }
    }

    @Test
    fun theFirstTeamsSectionsComeSortedAndSelectingTheOtherTeamRebuildsThem() {
        // Home has two passers and away has one rusher; no other category has a player on either
        // side, so those sections should show only their empty row.
        FirebaseFirestore.getInstance().collection("matches").document(matchId).set(mapOf("id" to matchId, "state" to "LIVE", "teams" to listOf(
            mapOf("teamId" to "home", "lineup" to listOf(player("Ames", "passing", mapOf("passingYds" to 120)), player("Bo", "passing", mapOf("passingYds" to 260)))),
            mapOf("teamId" to "away", "lineup" to listOf(player("Cy", "rushing", mapOf("rushingYards" to 40)))))))
        val presenter = NFLBoxScorePresenter(MatchRepository(dataSources, CommonPlaceholderFactory.getInstance().get()))
        presenter.attachView(view)
        shadowOf(Looper.getMainLooper()).idle()

        // The 260-yard passer sorts above the 120-yard one, so the passing rows run in descending
        // order of passingYds.
        assertEquals(listOf("TeamSelector", "PassingHeader", "pass Bo", "pass Ames", "RushingHeader", "empty",
            "ReceivingHeader", "empty", "KickingHeader", "empty", "DefensiveHeader", "empty"), describe(shown.last()))

        // The selector's secondaryTeam here is the away team. Selecting it makes the presenter
        // call showGameInfo again, and shown.last() is that new list.
        presenter.selectTeam((shown.last()[0] as TeamSelector).secondaryTeam)
        assertEquals(listOf("TeamSelector", "PassingHeader", "empty", "RushingHeader", "rush Cy",
            "ReceivingHeader", "empty", "KickingHeader", "empty", "DefensiveHeader", "empty"), describe(shown.last()))
    }
}
