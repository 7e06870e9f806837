/*
 * Turns a Match into one flat row of display strings for the scores list, with the row's click
 * handler and optional referral entries attached. fromMatch reads the first two teams as home and
 * away. It picks either a start time or a state text, and leaves the scores null before a match
 * can have them.
 */
package com.selteza.flick.features.home.scores.adapters

import com.selteza.flick.data.model.comms.MatchState
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.datetime.formatHourWithAmPm

class FixtureItem(
    val id: String,
    val homeTeamName: String,
    val homeTeamIconPath: String,
    val homeScore: String?,
    val awayTeamName: String,
    val awayTeamIconPath: String,
    val awayScore: String?,
    val matchState: String,
    val onClick: (String) -> Unit,
    val fixtureReferrals: MutableList<FixtureReferral> = mutableListOf()
) : ScoreItem(ItemType.FIXTURE) {

    data class FixtureReferral(
        val text: String,
        val odds: String,
        val onClick: () -> Unit
    )

    companion object Factory {
        /**
         * Returns null when the match has fewer than two teams; fixtureReferrals stay empty here.
         */
        fun fromMatch(match: Match, onClick: (String) -> Unit): FixtureItem? {
            // Extract teams
            val homeTeam = match.teams.getOrNull(0)
            val awayTeam = match.teams.getOrNull(1)

            // A not-started match shows its kick-off hour; every other state shows the match's own
            // state text.
            val startTime = if (match.state == MatchState.NS) {
                match.startDate.formatHourWithAmPm()
            } else {
                match.infoStateString()
            }

            // Scores are null only for NS and POSTPONED, so those rows carry no score strings; any
            // other state turns the score into text.
            val homeScore =
                if (match.state == MatchState.NS || match.state == MatchState.POSTPONED) null
                else "${homeTeam?.score}"
            val awayScore =
                if (match.state == MatchState.NS || match.state == MatchState.POSTPONED) null
                else "${awayTeam?.score}"

            val composedFixture = if (homeTeam != null && awayTeam != null) {
                FixtureItem(
                    id = match.id ?: "",
                    homeTeamName = homeTeam.name ?: "",
                    homeTeamIconPath = homeTeam.logoURL ?: "",
                    homeScore = homeScore,
                    awayTeamName = awayTeam.name ?: "",
                    awayTeamIconPath = awayTeam.logoURL ?: "",
                    awayScore = awayScore,
                    matchState = startTime,
                    onClick = onClick
                )
            } else null

            return composedFixture
        }
    }
}
