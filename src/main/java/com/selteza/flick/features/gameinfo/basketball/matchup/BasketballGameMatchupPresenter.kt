/*
 * Builds the basketball matchup screen for one match. When the view attaches, it subscribes to the
 * repository's match stream. For each emitted Match, it either asks the view for its empty state
 * or builds a new list of BasketballMatchupItem rows and passes it to showGameInfo. The list
 * always follows the same order: a quarter header, one scoreboard row per team, a divider, three
 * shot-line rows, then seven single-number stat rows. The subscription is held in
 * compositeDisposable from the base presenter, and every view call goes through the nullable view.
 */
package com.selteza.flick.features.gameinfo.basketball.matchup

import com.selteza.flick.R
import com.selteza.flick.data.model.comms.MatchState
import com.selteza.flick.data.model.comms.MatchStatType
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.datetime.formatWithDecimals
import com.selteza.flick.features.base.MvpBasePresenter
import com.selteza.flick.features.gameinfo.soccer.stats.MatchStatEntity
import com.selteza.flick.features.gameinfo.soccer.stats.StatsTextSize
import com.selteza.flick.retry.scheduler.FirestoreBuilders
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class BasketballGameMatchupPresenter(private val matchUseCase: MatchRepository) :
    MvpBasePresenter<BasketballGameMatchupMvpView>() {

    /**
     * Loading starts on attach, so the view must already expose its matchId; each attach adds one
     * more subscription to compositeDisposable.
     */
    override fun attachView(mvpView: BasketballGameMatchupMvpView) {
        super.attachView(mvpView)
        loadMatch(mvpView.matchId)
    }

    private fun onMatchLoaded(match: Match) {
        // Index 0 is treated as home and index 1 as away in both teams and stats, so each list
        // needs at least two entries or this line throws.
        val homeTeam = match.teams[0]
        val awayTeam = match.teams[1]
        val homeStats = match.stats[0]
        val awayStats = match.stats[1]

        var seriesStartsVisible = false
        // The flag turns on when either team has an ot value in quarterlyScores, and the header
        // and both scoreboard rows receive this same value.
        if (homeTeam.quarterlyScores?.ot != null || awayTeam.quarterlyScores?.ot != null) {
            seriesStartsVisible = true
        }

        // Maps the current period to a number for the scoreboard rows, with ET as 5; every other
        // state gives null.
        val quarter = when (match.state) {
            MatchState.Q1 -> 1
            MatchState.Q2 -> 2
            MatchState.Q3 -> 3
            MatchState.Q4 -> 4
            MatchState.ET -> 5
            else -> null
        }

        val items = mutableListOf<BasketballMatchupItem>()

        items.add(QuarterHeaderItem(seriesStartsVisible))
        // Each row runs its own strict comparison, so a tie such as 98 to 98 marks neither team as
        // higher.
        items.add(ScoreboardTeamItem(homeTeam, quarter, isHigherScore(homeTeam.score, awayTeam.score), seriesStartsVisible))
        items.add(ScoreboardTeamItem(awayTeam, quarter, isHigherScore(awayTeam.score, homeTeam.score), seriesStartsVisible))
        items.add(DividerItem())
        items.add(
            StatsRowItem(
                MatchStatEntity(
                    MatchStatType.FIELD_GOALS.stringRes,
                    MatchStatType.FIELD_GOALS,
                    formatShotLine(
                        homeStats.fieldGoalsMade,
                        homeStats.fieldGoalAttempts,
                        homeStats.fieldGoalPct
                    ),
                    formatShotLine(awayStats.fieldGoalsMade, awayStats.fieldGoalAttempts, awayStats.fieldGoalPct),
                    R.color.flick_text_one,
                    R.color.flick_text_one,
                    StatsTextSize.SMALL
                )
            )
        )
        items.add(
            StatsRowItem(
                MatchStatEntity(
                    MatchStatType.THREE_PT.stringRes,
                    MatchStatType.THREE_PT,
                    formatShotLine(
                        homeStats.threePtrsMade,
                        homeStats.threePtrAttempts,
                        homeStats.threePtrPct
                    ),
                    formatShotLine(
                        awayStats.threePtrsMade,
                        awayStats.threePtrAttempts,
                        awayStats.threePtrPct
                    ),
                    R.color.flick_text_one,
                    R.color.flick_text_one,
                    StatsTextSize.SMALL
                )
            )
        )
        items.add(
            StatsRowItem(
                MatchStatEntity(
                    MatchStatType.FT.stringRes,
                    MatchStatType.FT,
                    formatShotLine(
                        homeStats.freethrowsMade,
                        homeStats.freethrowAttempts,
                        homeStats.freethrowPct
                    ),
                    formatShotLine(
                        awayStats.freethrowsMade,
                        awayStats.freethrowAttempts,
                        awayStats.freethrowPct
                    ),
                    R.color.flick_text_one,
                    R.color.flick_text_one,
                    StatsTextSize.SMALL,
                    R.color.flick_text_one
                )
            )
        )
        // The remaining rows show plain counts through createStatRow, and each side falls back to
        // "-" on null independently of the other.
        items.add(
            createStatRow(
                MatchStatType.O_REB,
                homeStats.offensiveRebounds,
                awayStats.offensiveRebounds
            )
        )
        items.add(
            createStatRow(
                MatchStatType.D_REB,
                homeStats.defensiveRebounds,
                awayStats.defensiveRebounds
            )
        )
        items.add(createStatRow(MatchStatType.ASSISTS, homeStats.totalAssists, awayStats.totalAssists))
        items.add(createStatRow(MatchStatType.STEALS, homeStats.totalSteals, awayStats.totalSteals))
        items.add(createStatRow(MatchStatType.BLOCKS, homeStats.totalBlocks, awayStats.totalBlocks))
        items.add(
            createStatRow(
                MatchStatType.TURNOVERS,
                homeStats.totalTurnovers,
                awayStats.totalTurnovers
            )
        )
        items.add(createStatRow(MatchStatType.FOULS, homeStats.totalFouls, awayStats.totalFouls))

        // The list is rebuilt from scratch on every emission and sent whole.
        view?.showGameInfo(items)
    }

    /**
     * Null counts as 0 and only a strictly larger total returns true, so home 3 against away null
     * gives true, while null against 0 gives false.
     */
    private fun isHigherScore(home: Int?, away: Int?): Boolean {
        val homeTotal = home ?: 0
        val awayTotal = away ?: 0
        return homeTotal > awayTotal
    }

    // Formats as "made-attempts (pct%)", or "-" when any value is missing.
    private fun formatShotLine(made: Int?, attempts: Int?, pct: Float?): String {
        // For example, made 17, attempts 40 and pct 42.5 give "17-40 (42.5%)"; a null in any one
        // of the three gives "-" even if the others are known.
        return if (made == null || attempts == null || pct == null) {
            "-"
        } else {
            "$made-$attempts (${formatWithDecimals(pct, 1)}%)"
        }
    }

    /**
     * Uses the same colors and SMALL text size as the shot-line rows; for example, home 12 and
     * away null give "12" and "-".
     */
    private fun createStatRow(statType: MatchStatType, home: Int?, away: Int?): StatsRowItem {
        return StatsRowItem(
            MatchStatEntity(
                statType.stringRes,
                statType,
                home?.toString() ?: "-",
                away?.toString() ?: "-",
                R.color.flick_text_one,
                R.color.flick_text_one,
                StatsTextSize.SMALL
            )
        )
    }

    private fun loadMatch(matchId: String) {
        // The FirestoreBuilders transformer is applied first, then retry(2) resubscribes up to
        // twice after an error, so onError logs and shows the error only after a third failure.
        compositeDisposable.add(matchUseCase.observeMatch(matchId)
            .compose(FirestoreBuilders.newBuilder())
            .retry(2)
            .subscribeBy(onError = {
                Timber.e(it)
                view?.showError()
            }, onNext = {
                if (it.state == MatchState.NS
                    || it.teams[0].score == null
                    || it.teams[1].score == null
                ) {
                    // An NS state or a null score for either team shows the empty view instead, so
                    // onMatchLoaded only runs when both scores are present.
                    view?.showEmptyStatsView()
                } else {
                    onMatchLoaded(it)
                }
            }))
    }
}
