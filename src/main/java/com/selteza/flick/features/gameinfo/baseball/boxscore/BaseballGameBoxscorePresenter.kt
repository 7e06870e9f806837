/*
 * Builds the baseball box score list for one team of a match and lets the user switch teams.
 * attachView subscribes to the match stream. When both teams have lineups, applyMatch stores the
 * teams and buildGameInfo turns the selected team's pitchers and hitters into list items.
 * selectTeam changes the selection and rebuilds the list from the stored teams without reloading.
 */
package com.selteza.flick.features.gameinfo.baseball.boxscore

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.BaseballPlayerType
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.MatchTeam
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.features.gameinfo.baseball.matchup.BaseballBatter
import com.selteza.flick.features.gameinfo.baseball.matchup.BaseballMatchupHeader
import com.selteza.flick.features.gameinfo.baseball.matchup.BaseballMatchupItem
import com.selteza.flick.features.gameinfo.baseball.matchup.BaseballPitcher
import com.selteza.flick.features.gameinfo.baseball.matchup.BaseballSectionHeader
import com.selteza.flick.features.gameinfo.baseball.matchup.TeamSelector
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class BaseballGameBoxscorePresenter (
    private val matchUseCase: MatchRepository
) : BasePresenter<BaseballGameBoxscoreMvpView>() {

    /**
     * Null until the first usable match arrives. After that it is kept across updates, so the
     * user's choice survives refreshes.
     */
    private var selectedTeamId: String? = null
    private var teams: List<MatchTeam> = ArrayList()

    private fun applyMatch(match: Match) {
        teams = match.teams
        // Defaults to the first team only once, on the first applied match.
        if (selectedTeamId == null) {
            selectedTeamId = teams[0].teamId
        }
        buildGameInfo()
    }

    private fun loadMatch(matchId: String) {
        val observable = matchUseCase.observeMatch(matchId)
            .compose(SchedulerUtils.ioToMain())
            .retry(2)
        compositeDisposable.add(observable.subscribeBy(onError = { throwable ->
            Timber.e(throwable)
            mvpView?.showError()
        }, onNext = { match ->
            if (match.teams[0].lineup.isNullOrEmpty() || match.teams[1].lineup.isNullOrEmpty()) {
                mvpView?.showEmptyStatsView()
            } else {
                applyMatch(match)
            }
        }))
    }

    private fun buildGameInfo() {
        // first throws if no team has selectedTeamId, so selectTeam must receive one of the stored
        // teams.
        val selectedTeam = teams.first { it.teamId == selectedTeamId }
        val list = ArrayList<BaseballMatchupItem>()

        // The list order is team selector, matchup header, pitchers, batting header, then batters.
        // Batters are created with showPosition true.
        list.add(TeamSelector(teams[0], teams[1]))
        list.add(BaseballMatchupHeader())

        selectedTeam.lineup?.filter { it.type == BaseballPlayerType.pitcher.name }?.forEach {
            list.add(BaseballPitcher(it))
        }
        list.add(BaseballSectionHeader(R.string.batting))
        selectedTeam.lineup?.filter { it.type == BaseballPlayerType.hitter.name }?.forEach {
            list.add(BaseballBatter(it, true))
        }
        mvpView?.showGameInfo(list)
    }

    override fun attachView(mvpView: BaseballGameBoxscoreMvpView) {
        super.attachView(mvpView)
        loadMatch(mvpView.matchId)
    }

    fun selectTeam(team: MatchTeam) {
        selectedTeamId = team.teamId
        buildGameInfo()
    }
}
