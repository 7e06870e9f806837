package com.selteza.flick.data.model.entities

import com.selteza.flick.data.model.comms.MatchState
import com.selteza.flick.data.model.comms.MatchStateCategory
import com.selteza.flick.data.model.comms.SportType
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A match (`matches/{id}`), also embedded as a channel's `linkedMatch`. teams[0] is the home
 * team and teams[1] the away team; stats follow the same order. Queried by `teamIds`,
 * `startDate` and `stateSortOrder`.
 */
data class Match(
    val id: String = "",
    val sportType: String = "",
    val leagueId: String? = null,
    val startDate: Timestamp? = null,
    val endDate: Timestamp? = null,
    val state: MatchState = MatchState.NS,
    val stateSortOrder: Int? = null,
    val teamIds: List<String> = emptyList(),
    val teamsDatabaseIds: List<String>? = null,
    val teams: List<MatchTeam> = emptyList(),
    val events: List<MatchEvent> = emptyList(),
    val stats: List<MatchStat> = emptyList(),
    val mostRecentEvent: MatchEvent? = null,
    val homeLogoURL: String? = null,
    val awayLogoURL: String? = null,
    val minute: Int? = null,
    val extraMinute: Int? = null,
    val homePenScore: Int? = null,
    val awayPenScore: Int? = null,
    val linkedContest: String? = null,
    val featuredOddsMarketId: Int? = null,
    val suggestedQuestions: List<SuggestedQuestion>? = null,
    val referralLinks: Map<String, ReferralLink> = emptyMap(),
    // baseball
    val innings: Int? = null,
    val currentBalls: Int? = null,
    val currentStrikes: Int? = null,
    val currentOuts: Int? = null,
    val firstBaseLoaded: Boolean? = null,
    val secondBaseLoaded: Boolean? = null,
    val thirdBaseLoaded: Boolean? = null,
    val currentPitcherId: String? = null,
    val currentBatterId: String? = null,
    // American football
    val downAndDistance: String? = null,
    val possessionTeamId: String? = null
) : Serializable {

    /** A betting market offered on the match, with its options and odds. */
    data class SuggestedQuestion(
        val mgmMarketId: Int? = null,
        val options: List<PollOption> = emptyList()
    ) : Serializable

    val homeScore: Int?
        @Exclude get() = teams.getOrNull(0)?.score

    val awayScore: Int?
        @Exclude get() = teams.getOrNull(1)?.score

    val categoryFromState: MatchStateCategory
        @Exclude get() = when (state) {
            MatchState.NS, MatchState.POSTPONED -> MatchStateCategory.PRE_GAME
            MatchState.FT, MatchState.AET, MatchState.FT_PEN, MatchState.CANCELED -> MatchStateCategory.POST_GAME
            else -> MatchStateCategory.LIVE
        }

    fun endDate(): Timestamp? = endDate

    private fun stringProvider(): LinkedMatchStringProvider =
        if (sportType == SportType.SOCCER.id) SoccerLinkedMatchStringProvider(this) else OtherSportStringProvider()

    /** The score line, "2 - 1"; empty before the match. */
    fun scoreString(): String = stringProvider().scoreString()

    /** The live state, e.g. "67’", "HT", "Q3"; empty when there is nothing to show. */
    fun stateString(): String = stringProvider().stateString()

    /** The icon shown before the state line; no state has one. */
    fun stateDrawableStartId(): Int? = null

    fun infoTitleString(): String =
        listOfNotNull(teams.getOrNull(0)?.name, teams.getOrNull(1)?.name).joinToString(" vs ")

    fun infoScoreString(): String =
        if (categoryFromState == MatchStateCategory.PRE_GAME) "" else "${homeScore ?: 0}  -  ${awayScore ?: 0}"

    /** Before the match its kick-off time, then the live state, then the final state (FT...). */
    fun infoStateString(): String = when (categoryFromState) {
        MatchStateCategory.PRE_GAME ->
            if (state == MatchState.POSTPONED) state.name
            else startDate?.let { SimpleDateFormat("HH:mm", Locale.getDefault()).format(it.toDate()) } ?: ""
        else -> stateString().ifEmpty { state.name }
    }

    fun gameCellStateString(): String =
        if (categoryFromState == MatchStateCategory.PRE_GAME) "" else stateString().ifEmpty { state.name }

    fun separatorString(): String = if (categoryFromState == MatchStateCategory.PRE_GAME) "vs" else "-"

    private inner class OtherSportStringProvider : LinkedMatchStringProvider() {
        override fun scoreString(): String =
            if (categoryFromState == MatchStateCategory.PRE_GAME) "" else "${homeScore ?: 0} - ${awayScore ?: 0}"

        override fun stateString(): String = when (state) {
            MatchState.Q1, MatchState.Q2, MatchState.Q3, MatchState.Q4, MatchState.HT, MatchState.FT -> state.name
            MatchState.INNINGS_TOP -> "Top ${innings ?: ""}".trim()
            MatchState.INNINGS_BOTTOM -> "Bot ${innings ?: ""}".trim()
            else -> ""
        }
    }
}
