/*
 * Checks the two leaderboard orderings on plain objects, with no Android or Firestore involved.
 * Contest rows are sorted by a chain of comparators, then folded through PositionRanker, which
 * produces the position text. Group members are passed in descending points order and folded
 * through PositionAssigner, which sets their numeric rank and its text. In both cases only the
 * first row of a tie shows its number, and the rows after it show "=".
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.LeaderboardParticipant
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.WinnerStatus
import com.selteza.flick.features.leaderboard.PositionAssigner
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Ranking and ties of the contest and group leaderboards, through the comparators and rankers the
 * presenters use.
 */
class LeaderboardRankingTest {

    /**
     * Uses the name for the first two constructor arguments and sets the given position and
     * status. The other fields are fixed.
     */
    private fun participant(name: String, position: Int, status: WinnerStatus = WinnerStatus.NOT_WINNER) =
        LeaderboardParticipant(name, name, null, position, null, 0f, status, null)

    @Test
    fun contestRowsSortByPositionThenWinnerStatusThenNameAndShowTiesAsEquals() {
        // Each comparator wraps the next. The expected order shows position deciding first, then
        // winner status among equal positions, then name.
        val comparator = NameComparator(WinnerStatusComparator(PositionComparator<LeaderboardParticipant>()))
        val rows = listOf(
            participant("zed", 2),
            participant("amy", 3),
            participant("Bob", 2),
            participant("cat", 2, WinnerStatus.JACKPOT_WINNER),
            participant("dan", 1, WinnerStatus.WINNER)
        ).sortedWith(comparator).foldIndexed(mutableListOf(), PositionRanker)

        // Among the three rows at position 2, cat's jackpot status puts it first, and Bob precedes
        // zed by name.
        assertEquals(listOf("dan", "cat", "Bob", "zed", "amy"), rows.map { it.name })
        // The text comes from the seeded positions 1, 2, 2, 2, 3, so the row after the tie shows
        // 3.
        assertEquals(listOf("1", "2", "=", "=", "3"), rows.map { it.positionDescription })
    }

    @Test
    fun groupMembersWithEqualPointsShareTheRankAndTheNextRankSkips() {
        fun member(id: String, points: Float) = Member(id = id).apply { leaderboardPoints = points }
        // The list is already in descending points order, and the fold relies on that order.
        val ranked = listOf(member("a", 30f), member("b", 20f), member("c", 20f), member("d", 10f))
            .foldIndexed(mutableListOf(), PositionAssigner)

        // Equal points share a rank, and the next member takes its one-based index. Here d is
        // fourth in the list, so its rank is 4, not 3.
        assertEquals(listOf(1, 2, 2, 4), ranked.map { it.leaderboardPosition })
        assertEquals(listOf("1", "2", "=", "4"), ranked.map { it.leaderboardPositionString })
    }
}
