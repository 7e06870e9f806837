/*
 * Turns a match's two teams into a flat list of lineup rows for the view. Loading starts when a
 * view attaches. The repository stream runs on a background scheduler and is delivered back on the
 * main thread. Each emitted team list is either reported as empty or turned into coach, header,
 * formation and player rows. Each player row pairs one home and one away player by index, and
 * works out a substitution marker and minute text for each side.
 */
package com.selteza.flick.features.gameinfo.soccer.lineups

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.MatchPlayer
import com.selteza.flick.data.model.entities.MatchTeam
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class GameLineupsPresenter(
    private val matchUseCase: MatchRepository
) : BasePresenter<GameLineupsMvpView>() {
    /**
     * Attaching is what starts the load, so the view must already know its match id here.
     */
    override fun attachView(mvpView: GameLineupsMvpView) {
        super.attachView(mvpView)
        loadLineups(mvpView.matchId)
    }

    private fun loadLineups(matchId: String) {
        // The subscription is kept in compositeDisposable, and every emission rebuilds the whole
        // list; mvpView is reached through ?. because the view may be gone when results arrive.
        compositeDisposable.add(
            matchUseCase.observeMatchTeams(matchId)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(onError = {
                    Timber.e(it)
                    mvpView?.showError()
                }) { matchTeams: List<MatchTeam> ->
                    if (matchTeams.size != 2 ||
                        ((matchTeams[0].lineup.isNullOrEmpty()) &&
                                (matchTeams[1].lineup.isNullOrEmpty()))
                    ) mvpView?.showEmptyStatsView()
                    else buildLineupItems(matchTeams)
                }
        )
    }

    /**
     * Index 0 is treated as home and index 1 as away, which the size check in loadLineups
     * guarantees exist.
     */
    private fun buildLineupItems(matchTeams: List<MatchTeam>) {
        val homeTeam = matchTeams[0]
        val awayTeam = matchTeams[1]
        val items = mutableListOf<LineupItem>()
        // Coaches
        if (!((homeTeam.coach.isNullOrEmpty()) && (awayTeam.coach.isNullOrEmpty()))) {
            items.add(LineupCoaches(homeTeam.coach, awayTeam.coach))
        }
        // Starting lineups
        items.add(LineupSectionHeader(R.string.lineups_starting_lineup))
        // Formation
        if (!((homeTeam.formation.isNullOrEmpty()) && (awayTeam.formation.isNullOrEmpty()))) {
            items.add(LineupFormation(homeTeam.formation, awayTeam.formation))
        }
        // Players
        val homeStartingPlayers =
            homeTeam.lineup?.filter { it.starting == true }?.sortedBy { it.positionOrder }
        val awayStartingPlayers =
            awayTeam.lineup?.filter { it.starting == true }?.sortedBy { it.positionOrder }
        val homeSubstitutePlayers =
            homeTeam.lineup?.filter { it.starting == false }?.sortedBy { it.positionOrder }
        val awaySubstitutePlayers =
            awayTeam.lineup?.filter { it.starting == false }?.sortedBy { it.positionOrder }

        // Rows run to the longer side: 11 home and 10 away starters give 11 rows, and the last has
        // null away fields, no toggle and an empty time.
        val startingLineupsCount =
            Integer.max(homeStartingPlayers?.size ?: 0, awayStartingPlayers?.size ?: 0)
        for (i in 0 until startingLineupsCount) {
            val homePlayer = homeStartingPlayers?.getOrNull(i)
            val awayPlayer = awayStartingPlayers?.getOrNull(i)
            items.add(
                LineupPlayer(
                    homePlayer?.playerNumber,
                    homePlayer?.playerName,
                    toggleState(homePlayer),
                    substitutionTime(homePlayer),
                    awayPlayer?.playerNumber,
                    awayPlayer?.playerName,
                    toggleState(awayPlayer),
                    substitutionTime(awayPlayer)
                )
            )
        }
        // Substitutes
        items.add(LineupSectionHeader(R.string.lineups_substitutes))
        val substitutesCount =
            Integer.max(homeSubstitutePlayers?.size ?: 0, awaySubstitutePlayers?.size ?: 0)
        for (i in 0 until substitutesCount) {
            val homePlayer = homeSubstitutePlayers?.getOrNull(i)
            val awayPlayer = awaySubstitutePlayers?.getOrNull(i)
            items.add(
                LineupPlayer(
                    homePlayer?.playerNumber,
                    homePlayer?.playerName,
                    toggleState(homePlayer),
                    substitutionTime(homePlayer),
                    awayPlayer?.playerNumber,
                    awayPlayer?.playerName,
                    toggleState(awayPlayer),
                    substitutionTime(awayPlayer)
                )
            )
        }
        mvpView?.showGameLineups(items)
    }

    /**
     * Shows the later of the two minutes, with a missing one counted as 0. On at 60 and off at 85
     * gives "85"; on at 90 with extra 2 and no off minute gives "90+2"; a null player, or one with
     * neither minute, gives "".
     */
    private fun substitutionTime(player: MatchPlayer?): String {
        return if (player != null &&
            (player.subOffMinute != null || player.subOnMinute != null)
        ) {
            val subOffMinute = player.subOffMinute ?: 0
            val subOnMinute = player.subOnMinute ?: 0
            if (subOffMinute > subOnMinute) {
                if (player.subOffExtraMinute == null) "${player.subOffMinute}"
                else "${player.subOffMinute}+${player.subOffExtraMinute}"
            } else {
                if (player.subOnExtraMinute == null) "${player.subOnMinute}"
                else "${player.subOnMinute}+${player.subOnExtraMinute}"
            }
        } else ""
    }

    private fun toggleByMinute(player: MatchPlayer?): LineupToggleState? {
        return if (player?.subOffMinute != null) LineupToggleState.OFF
        else if (player?.subOnMinute != null) LineupToggleState.ON
        else null
    }

    /**
     * Any off value wins, so a player subbed both on and off shows OFF; only on values give ON,
     * and no values give null.
     */
    private fun toggleState(player: MatchPlayer?): LineupToggleState? {
        return if (player?.subOffMinute == null &&
            player?.subOffExtraMinute == null
        ) {
            if (player?.subOnMinute == null && player?.subOnExtraMinute == null) {
                null
            } else LineupToggleState.ON
        } else {
            LineupToggleState.OFF
        }
    }
}
