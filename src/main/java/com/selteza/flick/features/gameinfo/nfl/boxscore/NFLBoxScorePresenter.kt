/*
 * Loads one match for the attached view and turns the selected team's lineup into an ordered list
 * of box-score rows for it. attachView starts observing the match, and each emission where both
 * teams have a lineup replaces the stored teams and rebuilds the rows. selectTeam changes the
 * stored team id and rebuilds the rows from the last match without reloading. The chosen team
 * carries over to later emissions and defaults to the first team.
 */
package com.selteza.flick.features.gameinfo.nfl.boxscore

import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.MatchTeam
import com.selteza.flick.data.model.entities.NFLPlayerType
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.base.BasePresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class NFLBoxScorePresenter(private val matchUseCase: MatchRepository) :
    BasePresenter<NFLBoxScoreMvpView>() {

    /**
     * Null until the first usable match arrives; after that it keeps the user's choice across
     * later emissions, because setMatch fills it only while it is null.
     */
    private var selectedTeamId: String? = null
    private var teams: List<MatchTeam> = ArrayList()

    private fun setMatch(match: Match) {
        teams = match.teams
        if (selectedTeamId == null) {
            // Index 0 exists here because loadMatch calls setMatch only after both teams 0 and 1
            // have non-empty lineups.
            selectedTeamId = teams[0].teamId
        }
        buildStatItems()
    }

    private fun loadMatch(matchId: String) {
        val observable = matchUseCase.observeMatch(matchId)
            .observeOn(AndroidSchedulers.mainThread())
            .retry(2)

        compositeDisposable.add(
            observable.subscribeBy(
                onNext = { match ->
                    val firstPlayer = match.teams.getOrNull(0)?.lineup
                    val secondPlayer = match.teams.getOrNull(1)?.lineup

                    // Stats are only shown when both teams have a lineup
                    if (firstPlayer.isNullOrEmpty() || secondPlayer.isNullOrEmpty()) {
                        mvpView?.showEmptyStatsView()
                    } else {
                        setMatch(match)
                    }
                },
                onError = {
                    Timber.e(it)
                    mvpView?.showError()
                }
            )
        )
    }

    private fun buildStatItems() {
        // The selected id must belong to a team in the current match, because first throws when no
        // team id matches.
        val selectedTeam = teams.first { it.teamId == selectedTeamId }

        val primaryTeam = teams[0]
        val secondaryTeam = teams[1]

        // Rows keep a fixed order: the team selector first, then passing, rushing, receiving,
        // kicking and defensive. Each section is a header followed by either its player rows or a
        // single empty row.
        val statItems = mutableListOf<BoxScoreItem>()
        statItems.add(TeamSelector(primaryTeam, secondaryTeam))

        statItems.add(PassingHeader())
        val passingPlayers = selectedTeam.lineup
            ?.filter { NFLPlayerType.passing.name in it.statCategories.orEmpty() }
            ?.sortedByDescending { it.stats?.passingYds }

        when {
            passingPlayers.isNullOrEmpty() -> statItems.add(EmptyStatsItem())
            else -> statItems.addAll(passingPlayers.map { PassingPlayer(it) })
        }

        statItems.add(RushingHeader())
        val rushingPlayers = selectedTeam.lineup
            ?.filter { NFLPlayerType.rushing.name in it.statCategories.orEmpty() }
            ?.sortedByDescending { it.stats?.rushingYards }

        when {
            rushingPlayers.isNullOrEmpty() -> statItems.add(EmptyStatsItem())
            else -> statItems.addAll(rushingPlayers.map { RushingPlayer(it) })
        }

        statItems.add(ReceivingHeader())
        val receivingPlayers = selectedTeam.lineup
            ?.filter { NFLPlayerType.receiving.name in it.statCategories.orEmpty() }
            ?.sortedByDescending { it.stats?.receivingYards }

        when {
            receivingPlayers.isNullOrEmpty() -> statItems.add(EmptyStatsItem())
            else -> statItems.addAll(receivingPlayers.map { ReceivingPlayer(it) })
        }

        statItems.add(KickingHeader())
        val kickingPlayers = selectedTeam.lineup
            ?.filter { NFLPlayerType.kicking.name in it.statCategories.orEmpty() }
            ?.sortedByDescending { it.stats?.kickingTotalPoints }

        when {
            kickingPlayers.isNullOrEmpty() -> statItems.add(EmptyStatsItem())
            else -> statItems.addAll(kickingPlayers.map { KickingPlayerItem(it) })
        }

        statItems.add(DefensiveHeader())
        val defensivePlayers = selectedTeam.lineup
            ?.filter { NFLPlayerType.defensive.name in it.statCategories.orEmpty() }
            ?.sortedByDescending { it.stats?.totalTackles }

        when {
            defensivePlayers.isNullOrEmpty() -> statItems.add(EmptyStatsItem())
            else -> statItems.addAll(defensivePlayers.map { DefensivePlayerItem(it) })
        }

        // When no view is attached, the rows are still built but not shown.
        mvpView?.showGameInfo(statItems)
    }

    override fun attachView(mvpView: NFLBoxScoreMvpView) {
        super.attachView(mvpView)
        loadMatch(mvpView.matchId)
    }

    /**
     * Rebuilds from the stored teams without reloading; it needs a match with both lineups to have
     * arrived first, since buildStatItems reads teams[1].
     */
    fun selectTeam(team: MatchTeam) {
        selectedTeamId = team.teamId
        buildStatItems()
    }
}
