/*
 * Shows a baseball match's matchup as a list of items on the attached view, rebuilding the list
 * each time the match stream emits. Attaching the view starts the subscription, and each emission
 * either shows the empty stats view or runs buildGameInfo. buildGameInfo always starts with a
 * two-team innings scores row. A live game then adds the current pitcher and batter, and a
 * finished game (FT) adds the decided pitchers instead.
 */
package com.selteza.flick.features.gameinfo.baseball.matchup

import com.selteza.flick.R
import com.selteza.flick.data.model.comms.MatchState
import com.selteza.flick.data.model.entities.BaseballPlayerType
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.MatchPlayer
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.retry.scheduler.FirestoreBuilders
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class BaseballGameMatchupPresenter(
    private val matchUseCase: MatchRepository
) : BasePresenter<BaseballGameMatchupMvpView>() {

    override fun attachView(mvpView: BaseballGameMatchupMvpView) {
        super.attachView(mvpView)
        // Runs after super.attachView so that mvpView is set before any emission arrives.
        loadMatch(mvpView.matchId)
    }

    private fun buildGameInfo(match: Match) {
        // Index 0 and 1 of teams pair with index 0 and 1 of stats. loadMatch only gets here once
        // both teams exist and have scores.
        val primaryTeam = match.teams[0]
        val secondaryTeam = match.teams[1]
        val primaryTeamStats = match.stats[0]
        val secondaryTeamStats = match.stats[1]

        val items: MutableList<BaseballMatchupItem> = mutableListOf()

        // A total is highlighted only when it beats the other team's: more hits, fewer errors,
        // more runs. Ties highlight neither side, so hits of 7 and 7 give false for both.
        val primaryInningsScoresTeam = BaseballInningsScoresTeam(
            team = primaryTeam,
            innings = match.innings,
            hits = primaryTeamStats.hits,
            errors = primaryTeamStats.errors,
            runs = primaryTeam.score,
            highlightHits = primaryTeamStats.hits.isGreater(secondaryTeamStats.hits),
            highlightErrors = primaryTeamStats.errors.isLess(secondaryTeamStats.errors),
            highlightRuns = primaryTeam.score.isGreater(secondaryTeam.score)
        )

        val secondaryInningsScoresTeam = BaseballInningsScoresTeam(
            team = secondaryTeam,
            innings = match.innings,
            hits = secondaryTeamStats.hits,
            errors = secondaryTeamStats.errors,
            runs = secondaryTeam.score,
            highlightHits = secondaryTeamStats.hits.isGreater(primaryTeamStats.hits),
            highlightErrors = secondaryTeamStats.errors.isLess(primaryTeamStats.errors),
            highlightRuns = secondaryTeam.score.isGreater(primaryTeam.score)
        )

        items += BaseballInningsScores(
            primaryInningsScoresTeam,
            secondaryInningsScoresTeam
        )

        // Merges both lineups so the pitcher and batter can be looked up by ID; a null lineup adds
        // nothing.
        val players: MutableList<MatchPlayer> = mutableListOf()
        primaryTeam.lineup?.let { players.addAll(it) }
        secondaryTeam.lineup?.let { players.addAll(it) }

        // Every state except FT is treated as a game still in play.
        if (match.state != MatchState.FT) {

            var currentPitcher = players.find { match.currentPitcherId == it.playerId }

            // If there isn't an active pitcher during top or bottom, get the last pitcher
            if (currentPitcher == null) {
                // The top of an inning searches the secondary lineup and the bottom searches the
                // primary one, taking the last player in lineup order who has pitched.
                currentPitcher = when (match.state) {
                    MatchState.INNINGS_TOP -> secondaryTeam.lineup?.lastOrNull { it.stats?.hasPitched() == true }
                    MatchState.INNINGS_BOTTOM -> primaryTeam.lineup?.lastOrNull { it.stats?.hasPitched() == true }
                    else -> null
                }
            }

            if (currentPitcher != null) {
                // The logo stays null when no team's ID matches the player's teamId.
                val teamLogo = match.teams.firstOrNull { currentPitcher.teamId == it.teamId }?.logoURL
                items += BaseballMatchupHeader()
                items += BaseballPitcher(currentPitcher, teamLogo)
            }

            val batter = players.find { match.currentBatterId == it.playerId }
            if (batter != null) {
                val teamLogo = match.teams.firstOrNull { batter.teamId == it.teamId }?.logoURL
                items += BaseballSectionHeader(R.string.at_bat)
                items += BaseballBatter(batter, false, teamLogo)
            }
        } else {
            // The player type is compared with the enum constant's name as a string.
            val pitchers = players.filter { it.type == BaseballPlayerType.pitcher.name }
            // A missing win or loss value also keeps the pitcher in the list
            val winningPitchers = pitchers.filter { it.stats?.win?.let { win -> win.isNotNullOrEmpty() } ?: false }
            // Any non-null saves value counts, including zero.
            val savePitchers = pitchers.filter { it.stats?.saves != null }
            val losingPitchers = pitchers.filter { it.stats?.loss?.let { loss -> loss.isNotNullOrEmpty() } ?: false }

            // Winners come first, then saves, then losers. A pitcher who passes more than one
            // filter is listed once for each.
            val sortedPitchers = winningPitchers + savePitchers + losingPitchers

            items += BaseballMatchupHeader()
            sortedPitchers.forEach {
                val teamLogo = match.teams.firstOrNull { matchTeam -> it.teamId == matchTeam.teamId }?.logoURL
                items += BaseballPitcher(
                    player = it,
                    teamLogoURL = teamLogo
                )
            }
        }

        mvpView?.showGameInfo(items)
    }

    /**
     * Elvis binds tighter than the comparison, so null counts as 0: null.isGreater(0) is false and
     * 3.isGreater(null) is true.
     */
    private fun Int?.isGreater(number: Int?) = this ?: 0 > number ?: 0
    private fun Int?.isLess(number: Int?) = this ?: 0 < number ?: 0

    private fun loadMatch(matchId: String) {
        // Each emitted match rebuilds the whole item list. retry(2) resubscribes up to twice after
        // an error before onError is reached.
        compositeDisposable.add(
            matchUseCase.observeMatch(matchId)
                .compose(FirestoreBuilders.newBuilder())
                .retry(2)
                .subscribeBy(
                    onError = {
                        Timber.e(it)
                        mvpView?.showError()
                    },
                    onNext = {
                        val primaryTeam = it.teams.getOrNull(0)
                        val secondaryTeam = it.teams.getOrNull(1)

                        if (
                            it.state == MatchState.NS ||
                            primaryTeam?.score == null ||
                            secondaryTeam?.score == null
                        ) {
                            // Also taken when fewer than two teams are present, because getOrNull
                            // then yields null.
                            mvpView?.showEmptyStatsView()
                        } else {
                            buildGameInfo(it)
                        }
                    }
                )
        )
    }
}
