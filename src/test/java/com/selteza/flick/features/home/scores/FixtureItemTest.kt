/*
 * Builds fixture rows from matches through FixtureItem.fromMatch and checks what each match state
 * puts in the row: a start time when not started, scores when played, and no row at all when a
 * side is missing.
 */
package com.selteza.flick.features.home.scores

import com.google.firebase.Timestamp
import com.selteza.flick.data.model.comms.MatchState
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.MatchTeam
import com.selteza.flick.features.home.scores.adapters.FixtureItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.Calendar
import java.util.Locale

class FixtureItemTest {

    private val teams = listOf(MatchTeam(name = "Home", score = 2), MatchTeam(name = "Away", score = 1))

    @Test
    fun notStartedFixtureShowsStartHourAndNoScore() {
        val locale = Locale.getDefault()
        // The start hour is formatted while fromMatch runs, so the UK locale is set before it and
        // can be restored right after; 15:00 shows as 3PM, upper-cased to ignore the case of the
        // am/pm marker.
        Locale.setDefault(Locale.UK)
        val start = Calendar.getInstance().apply { set(2024, 4, 1, 15, 0, 0) }.time
        val item = FixtureItem.fromMatch(Match(id = "m1", state = MatchState.NS, startDate = Timestamp(start), teams = teams)) {}!!

        Locale.setDefault(locale)
        assertEquals("3PM", item.matchState.uppercase())
        assertNull(item.homeScore)
        assertNull(item.awayScore)
    }

    @Test
    fun playedFixtureShowsScoresAndPostponedOrOneSidedDoNot() {
        val finished = Match(id = "m2", state = MatchState.FT, teams = teams)
        val item = FixtureItem.fromMatch(finished) {}!!
        assertEquals("2" to "1", item.homeScore to item.awayScore)
        assertEquals(finished.infoStateString(), item.matchState)

        assertNull(FixtureItem.fromMatch(finished.copy(state = MatchState.POSTPONED)) {}!!.homeScore)
        // With only one team, fromMatch returns null instead of building a row.
        assertNull(FixtureItem.fromMatch(finished.copy(teams = teams.take(1))) {})
    }
}
