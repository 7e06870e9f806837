/*
 * Shows an American football matchup screen: when a view attaches, the presenter subscribes to the
 * match stream for the view's matchId and redraws the view on every emission. Each emitted Match
 * either triggers the empty-stats view or is turned into one flat list of rows, which is handed to
 * showGameInfo. The list is a quarter header, a scoreboard row for each team, a divider, and then
 * a fixed sequence of stat rows. The rows reuse the basketball matchup item types, and index 0 of
 * teams and stats is always treated as home and index 1 as away. Loading starts only from
 * attachView, and the subscription is collected in compositeDisposable.
 */
package com.selteza.flick.features.gameinfo.nfl.matchup

import com.selteza.flick.R
import com.selteza.flick.data.model.comms.MatchStatType
import com.selteza.flick.data.model.comms.MatchState
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.datetime.formatWithDecimals
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.features.gameinfo.basketball.matchup.BasketballMatchupItem
import com.selteza.flick.features.gameinfo.basketball.matchup.DividerItem
import com.selteza.flick.features.gameinfo.basketball.matchup.QuarterHeaderItem
import com.selteza.flick.features.gameinfo.basketball.matchup.ScoreboardTeamItem
import com.selteza.flick.features.gameinfo.basketball.matchup.StatsRowItem
import com.selteza.flick.features.gameinfo.soccer.stats.MatchStatEntity
import com.selteza.flick.features.gameinfo.soccer.stats.StatsTextSize
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class NFLGameMatchupPresenter(private val matchUseCase: MatchRepository) :
    BasePresenter<NFLGameMatchupMvpView>() {

    /**
     * Each attach starts a new subscription keyed by the matchId the view reports, and this
     * happens only after the base class has run its own attach.
     */
    override fun attachView(mvpView: NFLGameMatchupMvpView) {
        super.attachView(mvpView)

        loadMatch(mvpView.matchId)
    }

    private fun loadMatch(matchId: String) {
        // The stream is observed through ioToMain, and retry(2) resubscribes up to twice after an
        // error, so there are three attempts in all before onError logs the error and shows the
        // error state.
        compositeDisposable.add(matchUseCase.observeMatch(matchId)
            .compose(SchedulerUtils.ioToMain())
            .retry(2)
            .subscribeBy(
                onError = {
                    Timber.e(it)
                    mvpView?.showError()
                },
                onNext = { match ->
                    if (match.state == MatchState.NS || match.teams[0].score == null || match.teams[1].score == null) {
                        mvpView?.showEmptyStatsView()
                    } else {
                        showStats(match)
                    }
                }
            ))
    }

    /**
     * Rebuilds the whole row list from scratch on each emission. Teams and stats must each hold at
     * least two entries, with home at index 0 and away at index 1.
     */
    private fun showStats(match: Match) {
        val homeTeam = match.teams[0]
        val awayTeam = match.teams[1]
        val homeTeamStats = match.stats[0]
        val awayTeamStats = match.stats[1]

        val rows = ArrayList<BasketballMatchupItem>()
        // Overtime counts as present if either team has an ot entry; a null quarterlyScores counts
        // as no overtime.
        val isOvertime = homeTeam.quarterlyScores?.ot != null || awayTeam.quarterlyScores?.ot != null
        // In-play states map to columns 1 to 4, and ET maps to 5 as the overtime column; any other
        // state gives null.
        val currentQuarter = when (match.state) {
            MatchState.Q1 -> 1
            MatchState.Q2 -> 2
            MatchState.Q3 -> 3
            MatchState.Q4 -> 4
            MatchState.ET -> 5
            else -> null
        }

        rows += QuarterHeaderItem(isOvertime)
        // isLeading is called in both directions, so at most one team is marked leading. For
        // example, 24 against 17 marks home true and away false, and 21 against 21 marks both
        // false.
        rows += ScoreboardTeamItem(homeTeam, currentQuarter, isLeading(homeTeam.score, awayTeam.score), isOvertime)
        rows += ScoreboardTeamItem(awayTeam, currentQuarter, isLeading(awayTeam.score, homeTeam.score), isOvertime)
        rows += DividerItem()

        // Headline stats use buildStatRow, and the sub-stats below them use buildGreyStatRow. A
        // missing count is shown as "0", and a missing made-attempt string is shown as "0-0".
        rows += buildStatRow(MatchStatType.TOUCHDOWNS,
                homeTeamStats.touchdowns?.toString() ?: "0",
                awayTeamStats.touchdowns?.toString() ?: "0")

        rows += buildGreyStatRow(MatchStatType.DS_TOUCHDOWNS,
                homeTeamStats.defensiveAndSpecialTeamTouchdowns?.toString() ?: "0",
                awayTeamStats.defensiveAndSpecialTeamTouchdowns?.toString() ?: "0")

        rows += buildStatRow(MatchStatType.FIRST_DOWNS,
                homeTeamStats.firstDowns?.toString() ?: "0",
                awayTeamStats.firstDowns?.toString() ?: "0")

        rows += buildGreyStatRow(MatchStatType.PASSING_FIRST_DOWNS,
                homeTeamStats.firstDownsByPassing?.toString() ?: "0",
                awayTeamStats.firstDownsByPassing?.toString() ?: "0")

        rows += buildGreyStatRow(MatchStatType.RUSHING_FIRST_DOWNS,
                homeTeamStats.firstDownsByRushing?.toString() ?: "0",
                awayTeamStats.firstDownsByRushing?.toString() ?: "0")

        rows += buildGreyStatRow(MatchStatType.FIRST_DOWNS_FROM_PENALTIES,
                homeTeamStats.firstDownsByPenalty?.toString() ?: "0",
                awayTeamStats.firstDownsByPenalty?.toString() ?: "0")

        rows += buildGreyStatRow(MatchStatType.THIRD_DOWN_EFFICIENCY,
                homeTeamStats.thirdDownEfficiency ?: "0-0",
                awayTeamStats.thirdDownEfficiency ?: "0-0")

        rows += buildGreyStatRow(MatchStatType.FOURTH_DOWN_EFFICIENCY,
                homeTeamStats.fourthDownEfficiency ?: "0-0",
                awayTeamStats.fourthDownEfficiency ?: "0-0")


        rows += buildStatRow(MatchStatType.TOTAL_PLAYS,
                homeTeamStats.totalPlays?.toString() ?: "0",
                awayTeamStats.totalPlays?.toString() ?: "0")

        rows += buildStatRow(MatchStatType.TOTAL_YARDS,
                homeTeamStats.totalYds?.toString() ?: "0",
                awayTeamStats.totalYds?.toString() ?: "0")

        // Unlike yards per pass and per rush, this value is shown through its own toString, not
        // rounded to one decimal.
        rows += buildStatRow(MatchStatType.YARDS_PER_PLAY,
                homeTeamStats.ydsPerPlay?.toString() ?: "0",
                awayTeamStats.ydsPerPlay?.toString() ?: "0")

        rows += buildStatRow(MatchStatType.PASSING,
                homeTeamStats.passingYds?.toString() ?: "0",
                awayTeamStats.passingYds?.toString() ?: "0")

        rows += buildGreyStatRow(MatchStatType.COMP_ATT,
                homeTeamStats.completionsFromAttempts ?: "0-0",
                awayTeamStats.completionsFromAttempts ?: "0-0")

        // formatWithDecimals rounds to one decimal place, and a null value shows as "0.0" so the
        // column stays the same width as real values.
        rows += buildGreyStatRow(MatchStatType.YARDS_PER_PASS,
                (homeTeamStats.ydsPerPass?.let { formatWithDecimals(it, 1) } ?: "0.0"),
                (awayTeamStats.ydsPerPass?.let { formatWithDecimals(it, 1) } ?: "0.0")
        )

        rows += buildGreyStatRow(MatchStatType.SACKS_YARDS_LOST,
                homeTeamStats.sacksToYdsLost ?: "0-0",
                awayTeamStats.sacksToYdsLost ?: "0-0")

        rows += buildStatRow(MatchStatType.RUSHING,
                homeTeamStats.rushingYds?.toString() ?: "0",
                awayTeamStats.rushingYds?.toString() ?: "0")

        rows += buildGreyStatRow(MatchStatType.RUSHING_ATT,
                homeTeamStats.rushingAttempts?.toString() ?: "0",
                awayTeamStats.rushingAttempts?.toString() ?: "0")

        rows += buildGreyStatRow(MatchStatType.YARDS_PER_RUSH,
                (homeTeamStats.ydsPerRush?.let { formatWithDecimals(it, 1) } ?: "0.0"),
                (awayTeamStats.ydsPerRush?.let { formatWithDecimals(it, 1) } ?: "0.0")
        )

        rows += buildStatRow(MatchStatType.REDZONE_MADE_ATT,
                homeTeamStats.redZoneEfficiency ?: "0-0",
                awayTeamStats.redZoneEfficiency ?: "0-0")

        rows += buildStatRow(MatchStatType.PENALTIES,
                homeTeamStats.penalties?.toString() ?: "0",
                awayTeamStats.penalties?.toString() ?: "0")

        rows += buildStatRow(MatchStatType.TURNOVERS,
                homeTeamStats.turnovers?.toString() ?: "0",
                awayTeamStats.turnovers?.toString() ?: "0")

        rows += buildGreyStatRow(MatchStatType.FUMBLES_LOST,
                homeTeamStats.fumblesLost?.toString() ?: "0",
                awayTeamStats.fumblesLost?.toString() ?: "0")

        rows += buildGreyStatRow(MatchStatType.INTERCEPTIONS_THROWN,
                homeTeamStats.interceptionsThrown?.toString() ?: "0",
                awayTeamStats.interceptionsThrown?.toString() ?: "0")

        // A missing possession time falls back to "0:00", which keeps the minutes:seconds shape.
        rows += buildStatRow(MatchStatType.POSSESSION,
                homeTeamStats.possessionTime ?: "0:00",
                awayTeamStats.possessionTime ?: "0:00")

        mvpView?.showGameInfo(rows)
    }

    /**
     * The label comes from the stat type's stringRes, and both values use flick_text_one in small
     * text.
     */
    private fun buildStatRow(entityType: MatchStatType, homeValue: String, awayValue: String) =
        StatsRowItem(MatchStatEntity(entityType.stringRes, entityType, homeValue, awayValue,
                R.color.flick_text_one, R.color.flick_text_one, StatsTextSize.SMALL))

    /**
     * Both values are grey, and flick_grey_two is passed once more as a further argument that
     * buildStatRow leaves out.
     */
    private fun buildGreyStatRow(entityType: MatchStatType, homeValue: String, awayValue: String) =
            StatsRowItem(MatchStatEntity(entityType.stringRes, entityType, homeValue, awayValue,
                    R.color.flick_grey_two, R.color.flick_grey_two, StatsTextSize.SMALL, R.color.flick_grey_two))

    /**
     * A null score counts as 0, and the comparison is strict, so a tie or two missing scores gives
     * false for both teams.
     */
    private fun isLeading(teamScore: Int?, opposingTeamScore: Int?): Boolean {
        return (teamScore ?: 0) > (opposingTeamScore ?: 0)
    }
}
