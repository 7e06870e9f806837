/*
 * Observes one match through the repository and turns it into boxscore rows for the view: a team
 * selector, then the selected team's starters and bench. Attaching a view starts the observation
 * using the view's matchId, and each emission either shows the empty-stats state or stores the
 * teams and rebuilds the rows. The fields teams and selectedTeamId are shared by loading and
 * selectTeam, and the chosen team is kept across later emissions. Rows can only be built after a
 * match with at least two teams has been applied.
 */
package com.selteza.flick.features.gameinfo.basketball.boxscore

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.MatchPlayer
import com.selteza.flick.data.model.entities.MatchTeam
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.features.gameinfo.basketball.matchup.BasketballMatchupItem
import com.selteza.flick.features.gameinfo.basketball.matchup.BoxscoreHeaderEntity
import com.selteza.flick.features.gameinfo.basketball.matchup.PlayerItem
import com.selteza.flick.features.gameinfo.basketball.matchup.TeamSelectorItem
import com.selteza.flick.retry.scheduler.FirestoreBuilders
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import timber.log.Timber

class BasketballGameBoxscorePresenter @Inject constructor(
    private val matchUseCase: MatchRepository
) :
    BasePresenter<BasketballGameBoxscoreMvpView>() {

    /**
     * Index 0 is treated as the home team and index 1 as the away team when rows are built.
     */
    private var teams: List<MatchTeam> = mutableListOf()

    /**
     * Only defaulted when null, so a team the user picked stays selected when the match emits
     * again.
     */
    private var selectedTeamId: String? = null

    override fun attachView(mvpView: BasketballGameBoxscoreMvpView) {
        super.attachView(mvpView)
        loadMatch(mvpView.matchId)
    }

    /**
     * Call only after a match has been applied; with teams still empty, the first lookup in
     * displayGameInfo throws.
     */
    fun selectTeam(team: MatchTeam) {
        selectedTeamId = team.teamId
        displayGameInfo()
    }

    private fun applyMatch(match: Match) {
        teams = match.teams

        if (selectedTeamId == null) {
            selectedTeamId = teams[0].teamId
        }

        displayGameInfo()
    }

    private fun loadMatch(matchId: String) {
        // retry(2) resubscribes up to two more times after an error before onError reaches the
        // view.
        compositeDisposable.add(
            matchUseCase.observeMatch(matchId)
                .compose(FirestoreBuilders.newBuilder())
                .retry(2)
                .subscribeBy(
                    onError = {
                        Timber.e(it)
                        mvpView?.showLoadingError()
                    },
                    onNext = {
                        // Stats can only be shown when both teams have a lineup
                        if (it.teams[0].lineup.isNullOrEmpty()
                            || it.teams[1].lineup.isNullOrEmpty()
                        ) {
                            // Indexing teams[0] and teams[1] requires every emitted match to have
                            // at least two teams.
                            mvpView?.showEmptyStatsView()
                        } else {
                            applyMatch(it)
                        }
                    }
                )
        )
    }

    private fun displayGameInfo() {
        // Throws NoSuchElementException if no team carries the selected id.
        val team = teams.first { it.teamId == selectedTeamId }

        val items = mutableListOf<BasketballMatchupItem>()

        val homeTeam: MatchTeam = teams[0]
        val awayTeam: MatchTeam = teams[1]
        
        items.add(TeamSelectorItem(homeTeam, awayTeam))

        items.add(BoxscoreHeaderEntity(R.string.starters))
        // Players whose starting flag is null match neither filter, so they appear in neither
        // section.
        team.lineup?.filter { it.starting == true }?.sortedWith(StartersComparator())
            ?.forEach { items.add(PlayerItem(it)) }

        items.add(BoxscoreHeaderEntity(R.string.bench))
        team.lineup?.filter { it.starting == false }?.sortedWith(BenchComparator())
            ?.forEach { items.add(PlayerItem(it)) }

        mvpView?.showGameInfo(items)
    }

    // Orders players by minutes played, most minutes first.
    class StartersComparator : Comparator<MatchPlayer> {
        override fun compare(o1: MatchPlayer, o2: MatchPlayer): Int {
            // Arguments are swapped for descending order, and compareValues treats null as
            // smallest, so minutes 30, null and 12 sort as 30, 12, null.
            return compareValues(o2.stats?.minutes, o1.stats?.minutes)
        }
    }

    // Orders players by minutes played, most minutes first.
    class BenchComparator : Comparator<MatchPlayer> {
        override fun compare(o1: MatchPlayer, o2: MatchPlayer): Int {
            // Same ordering as StartersComparator: most minutes first, missing minutes last.
            return compareValues(o2.stats?.minutes, o1.stats?.minutes)
        }
    }
}
