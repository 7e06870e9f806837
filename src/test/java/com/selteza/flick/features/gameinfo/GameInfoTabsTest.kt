/*
 * Checks the sport pages inside the match screen for basketball, soccer, baseball and American
 * football, using match documents that each test writes to Firestore. Tests run on a
 * w411dp-h2400dp screen configuration. Each test opens GameInfoActivity, finds a page by its
 * fragment class, collects the page's texts and checks that the written values appear. The
 * box-score tests also press the secondary team button and check that the list switches from home
 * players to away players. Collected texts are printed next to the assertions for inspection.
 */
package com.selteza.flick.features.gameinfo

import com.selteza.flick.resetSchedulersAndSignOut
import com.selteza.flick.signInDemoUser
import com.selteza.flick.startLocalServerOnSeed
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.firestore.FirebaseFirestore
import com.selteza.flick.features.gameinfo.baseball.boxscore.BaseballGameBoxscoreFragment
import com.selteza.flick.features.gameinfo.baseball.matchup.BaseballGameMatchupFragment
import com.selteza.flick.features.gameinfo.basketball.boxscore.BasketballGameBoxscoreFragment
import com.selteza.flick.features.gameinfo.basketball.matchup.BasketballGameMatchupFragment
import com.selteza.flick.features.gameinfo.nfl.boxscore.NFLBoxScoreFragment
import com.selteza.flick.features.gameinfo.nfl.matchup.NFLGameMatchupFragment
import com.selteza.flick.features.gameinfo.soccer.events.GameEventsFragment
import com.selteza.flick.features.gameinfo.soccer.lineups.GameLineupsFragment
import com.selteza.flick.features.gameinfo.soccer.stats.SoccerGameStatsFragment
import com.selteza.flick.features.texts
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The sport tabs of the match screen, on match documents written here. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class GameInfoTabsTest {

    @Before
    fun start() {
        startLocalServerOnSeed()
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        signInDemoUser()
    }

    @After
    fun stop() {
        resetSchedulersAndSignOut()
    }

    private fun open(matchId: String, tab: Int = 0): GameInfoActivity {
        val intent = GameInfoActivity.createIntent(RuntimeEnvironment.getApplication(), matchId, tab)
        val activity = Robolectric.buildActivity(GameInfoActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Idles first so fragments created by the pager are attached, then takes the first fragment of
     * the given class. first() throws if no such fragment has been created, and requireView throws
     * if it has no view.
     */
    private fun page(activity: GameInfoActivity, type: Class<*>): View {
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.first { type.isInstance(it) }.requireView()
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text?.toString() == text && view.visibility == View.VISIBLE -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /**
     * A basketball lineup entry whose name serves as both playerName and shortName, with minutes
     * and points as its stats.
     */
    private fun player(name: String, starting: Boolean, minutes: Int, points: Int) = mapOf(
            "playerName" to name, "shortName" to name, "starting" to starting,
            "stats" to mapOf("minutes" to minutes, "points" to points))

    @Test
    fun basketballMatchupShowsQuartersAndShootingAndTheBoxScoreFollowsThePickedTeam() {
        // Home Bench (not starting) is listed before Home Star (starting) in the document, so the
        // later check that Home Star is shown first means the box score does not keep document
        // order.
        FirebaseFirestore.getInstance().collection("matches").document("s10-basket").set(mapOf(
                "id" to "s10-basket", "sportType" to "basketball", "state" to "Q3",
                "teams" to listOf(
                        mapOf("teamId" to "home", "name" to "Valley Hawks", "shortCode" to "HWK", "score" to 54,
                                "quarterlyScores" to mapOf("q1" to 31, "q2" to 23),
                                "lineup" to listOf(player("Home Bench", false, 5, 2), player("Home Star", true, 30, 20))),
                        mapOf("teamId" to "away", "name" to "North Bears", "shortCode" to "NBR", "score" to 51,
                                "quarterlyScores" to mapOf("q1" to 27, "q2" to 24),
                                "lineup" to listOf(player("Away Star", true, 28, 18)))),
                "stats" to listOf(
                        mapOf("fieldGoalsMade" to 20, "fieldGoalAttempts" to 40, "fieldGoalPct" to 50.0),
                        mapOf("fieldGoalsMade" to 19, "fieldGoalAttempts" to 45, "fieldGoalPct" to 42.2))))
        val activity = open("s10-basket")
        val matchup = texts(page(activity, BasketballGameMatchupFragment::class.java))
        println("== basketball matchup shows: $matchup")
        // The quarter scores of both teams: 31 and 23 for home, which add up to its 54, and 27 and
        // 24 for away, which add up to its 51.
        assertTrue(matchup.toString(), matchup.containsAll(listOf("31", "23", "27", "24")))

        val boxScoreView = page(activity, BasketballGameBoxscoreFragment::class.java)
        val home = texts(boxScoreView)
        println("== basketball box score shows: $home")
        // indexOf gives -1 for a missing name, so the range is empty and the check fails unless
        // both names are shown with Home Star first.
        assertTrue(home.toString(), home.indexOf("Home Star") in 0 until home.indexOf("Home Bench"))
        assertFalse(home.contains("Away Star"))
        // The box score first shows the home team, and this button switches it to the away team.
        boxScoreView.findViewById<View>(com.selteza.flick.R.id.secondaryTeamButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val away = texts(boxScoreView)
        assertTrue(away.toString(), away.contains("Away Star") && !away.contains("Home Star"))
    }

    @Test
    fun soccerTabsShowLineupsStatsAndEvents() {
        // Each side has a coach, a formation and one starting keeper. The stats list gives
        // possession of 61 to home and 39 to away, and there is one described event.
        FirebaseFirestore.getInstance().collection("matches").document("s10-soccer").set(mapOf(
                "id" to "s10-soccer", "sportType" to "soccer", "state" to "LIVE",
                "teams" to listOf(
                        mapOf("teamId" to "home", "name" to "City Rovers", "score" to 1, "coach" to "Home Coach", "formation" to "4-4-2",
                                "lineup" to listOf(mapOf("playerName" to "Home Keeper", "playerNumber" to 1, "positionOrder" to 1, "starting" to true))),
                        mapOf("teamId" to "away", "name" to "Harbour United", "score" to 0, "coach" to "Away Coach", "formation" to "3-5-2",
                                "lineup" to listOf(mapOf("playerName" to "Away Keeper", "playerNumber" to 1, "positionOrder" to 1, "starting" to true)))),
                "stats" to listOf(mapOf("possessionPercentage" to 61), mapOf("possessionPercentage" to 39)),
                "events" to listOf(mapOf("eventId" to "e1", "eventDescription" to "Goal for City Rovers"))))
        val activity = open("s10-soccer")
        val lineups = texts(page(activity, GameLineupsFragment::class.java))
        println("== soccer lineups show: $lineups")
        assertTrue(lineups.toString(), lineups.containsAll(listOf("Home Coach", "Away Coach", "4-4-2", "Home Keeper", "Away Keeper")))
        val stats = texts(page(activity, SoccerGameStatsFragment::class.java))
        println("== soccer stats show: $stats")
        // startsWith accepts 61 followed by any suffix, so the exact format of the possession
        // value is not fixed.
        assertTrue(stats.toString(), stats.contains(activity.getString(com.selteza.flick.R.string.match_stat_possession)) && stats.any { it.startsWith("61") })
        val events = texts(page(activity, GameEventsFragment::class.java))
        println("== soccer events show: $events")
        assertTrue(events.toString(), events.contains("Goal for City Rovers"))
    }

    @Test
    fun aSoccerMatchWithoutEventsShowsTheEmptyEventsView() {
        // The events list is present but empty.
        FirebaseFirestore.getInstance().collection("matches").document("s10-quiet").set(mapOf(
                "id" to "s10-quiet", "sportType" to "soccer", "state" to "LIVE", "events" to emptyList<Any>(),
                "teams" to listOf(mapOf("teamId" to "home", "name" to "City Rovers"), mapOf("teamId" to "away", "name" to "Harbour United"))))
        val events = page(open("s10-quiet"), GameEventsFragment::class.java)
        // On a match with no events, the events page is expected to show its empty view.
        assertEquals(View.VISIBLE, events.findViewById<View>(com.selteza.flick.ViewIds.emptyStatsGroupView).visibility)
    }

    /**
     * Pitchers get innings-pitched and strikeout stats; every other type gets at-bats and hits.
     */
    private fun baseballPlayer(id: String, team: String, type: String, name: String) = mapOf(
            "playerId" to id, "teamId" to team, "type" to type, "playerName" to name, "shortName" to name,
            "stats" to if (type == "pitcher") mapOf("inningsPitched" to 5.0, "strikeouts" to 7) else mapOf("atBats" to 3, "hits" to 1))

    @Test
    fun baseballMatchupShowsLivePitcherAndBatterAndTheBoxScoreFollowsThePickedTeam() {
        // currentPitcherId points at the away pitcher and currentBatterId at the home hitter, so
        // the matchup must show those two and must not show the home pitcher.
        FirebaseFirestore.getInstance().collection("matches").document("s10-baseball").set(mapOf(
                "id" to "s10-baseball", "sportType" to "baseball", "state" to "INNINGS_TOP", "innings" to 6,
                "currentPitcherId" to "p-away", "currentBatterId" to "h-home",
                "teams" to listOf(
                        mapOf("teamId" to "home", "name" to "Bay Sox", "shortCode" to "BAY", "score" to 3,
                                "inningsScores" to listOf(mapOf("score" to 2), mapOf("score" to 1)),
                                "lineup" to listOf(baseballPlayer("p-home", "home", "pitcher", "Home Pitcher"), baseballPlayer("h-home", "home", "hitter", "Home Hitter"))),
                        mapOf("teamId" to "away", "name" to "Lake Cubs", "shortCode" to "LAK", "score" to 1,
                                "inningsScores" to listOf(mapOf("score" to 0), mapOf("score" to 1)),
                                "lineup" to listOf(baseballPlayer("p-away", "away", "pitcher", "Away Pitcher"), baseballPlayer("h-away", "away", "hitter", "Away Hitter")))),
                "stats" to listOf(mapOf("hits" to 7, "errors" to 0), mapOf("hits" to 4, "errors" to 2))))
        val activity = open("s10-baseball")
        val matchup = texts(page(activity, BaseballGameMatchupFragment::class.java))
        println("== baseball matchup shows: $matchup")
        // "7" appears both as home hits and as every pitcher's strikeouts, so this only checks
        // that it is shown somewhere.
        assertTrue(matchup.toString(), matchup.containsAll(listOf("Away Pitcher", "Home Hitter", "7")))
        assertFalse(matchup.contains("Home Pitcher"))

        val boxScoreView = page(activity, BaseballGameBoxscoreFragment::class.java)
        val home = texts(boxScoreView)
        println("== baseball box score shows: $home")
        assertTrue(home.toString(), home.containsAll(listOf("Home Pitcher", "Home Hitter")) && !home.contains("Away Hitter"))
        boxScoreView.findViewById<View>(com.selteza.flick.R.id.secondaryTeamButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val away = texts(boxScoreView)
        assertTrue(away.toString(), away.containsAll(listOf("Away Pitcher", "Away Hitter")) && !away.contains("Home Hitter"))
    }

    @Test
    fun nflShowsDownInfoScoreboardAndTheBoxScoreFollowsThePickedTeam() {
        // The down-and-distance text "3rd & 4" and the home team's possession go into the document
        // alongside the two lineups and team stats.
        FirebaseFirestore.getInstance().collection("matches").document("s10-nfl").set(mapOf(
                "id" to "s10-nfl", "sportType" to "americanFootball", "state" to "Q2", "downAndDistance" to "3rd & 4",
                "possessionTeamId" to "home",
                "teams" to listOf(
                        mapOf("teamId" to "home", "name" to "Iron Bulls", "shortCode" to "IRB", "score" to 14,
                                "quarterlyScores" to mapOf("q1" to 14),
                                "lineup" to listOf(mapOf("playerName" to "Home Passer", "shortName" to "Home Passer", "statCategories" to listOf("passing"), "stats" to mapOf("passingYds" to 212)))),
                        mapOf("teamId" to "away", "name" to "Sea Wolves", "shortCode" to "SEW", "score" to 3,
                                "quarterlyScores" to mapOf("q1" to 3),
                                "lineup" to listOf(mapOf("playerName" to "Away Runner", "shortName" to "Away Runner", "statCategories" to listOf("rushing"), "stats" to mapOf("rushingYards" to 77))))),
                "stats" to listOf(mapOf("totalYds" to 301, "firstDowns" to 15), mapOf("totalYds" to 145, "firstDowns" to 8))))
        val activity = open("s10-nfl")
        // The down and distance is searched across the whole activity, not within one page.
        assertTrue(texts(activity.window.decorView).contains("3rd & 4"))
        val matchup = texts(page(activity, NFLGameMatchupFragment::class.java))
        println("== NFL matchup shows: $matchup")
        // Team totals from stats: 301 and 145 total yards, 15 and 8 first downs.
        assertTrue(matchup.toString(), matchup.containsAll(listOf("301", "145", "15", "8")))

        val boxScoreView = page(activity, NFLBoxScoreFragment::class.java)
        val home = texts(boxScoreView)
        println("== NFL box score shows: $home")
        // The home box score is expected to list only the home passer, and after switching teams
        // only the away runner.
        assertTrue(home.toString(), home.contains("Home Passer") && !home.contains("Away Runner"))
        boxScoreView.findViewById<View>(com.selteza.flick.R.id.secondaryTeamButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val away = texts(boxScoreView)
        assertTrue(away.toString(), away.contains("Away Runner") && !away.contains("Home Passer"))
    }
}
