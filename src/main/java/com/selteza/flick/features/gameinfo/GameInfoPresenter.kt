/*
 * Loads one match by id and tells the view how to present it according to its sport. attachView
 * reads the match id and the selected tab from the view, then subscribes to the repository's match
 * stream, retrying twice on error. Each emitted match sets the sport's tabs, shows the details and
 * toggles any sport-specific extra info. An error shows the error and no-match views, and an
 * unknown sport asks the user to update the app.
 */
package com.selteza.flick.features.gameinfo

import com.selteza.flick.data.model.comms.MatchState
import com.selteza.flick.data.model.comms.SportType
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.selteza.flick.datetime.isNotNullOrEmpty
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class GameInfoPresenter(
    private val matchUseCase: MatchRepository
) : BasePresenter<GameInfoMvpView>() {

    /**
     * Set in attachView before loadMatch runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var matchId: String
    private var selectedTabPosition: Int = 0

    private fun loadMatch() {
        val observable = matchUseCase.observeMatch(matchId)
            .retry(2)
            .compose(SchedulerUtils.ioToMain())
        compositeDisposable.add(observable.subscribeBy(onError = { throwable ->
            mvpView?.showError()
            mvpView?.showNoMatchView()
            Timber.e(throwable)
        }, onNext = { match ->
            when (match.sportType) {
                SportType.SOCCER.id -> {
                    mvpView?.setSoccerTabs(selectedTabPosition)
                    mvpView?.showMatchDetails(match)
                }
                SportType.BASKETBALL.id -> {
                    mvpView?.setBasketballTabs(selectedTabPosition)
                    mvpView?.showMatchDetails(match)
                }
                SportType.BASEBALL.id -> {
                    mvpView?.setBaseballTabs(selectedTabPosition)
                    mvpView?.showMatchDetails(match)

                    when (match.state) {
                        // Extra baseball info shows only while an inning half is in progress or
                        // the match is live; every other state hides it.
                        MatchState.INNINGS_TOP,
                        MatchState.INNINGS_BOTTOM,
                        MatchState.LIVE -> {
                            mvpView?.showBaseballExtraInfo(match)
                        }
                        else -> mvpView?.hideBaseballExtraInfo()
                    }
                }
                SportType.AMERICAN_FOOTBALL.id -> {
                    mvpView?.setAmericanFootballTabs(selectedTabPosition)
                    mvpView?.showMatchDetails(match)

                    if (match.downAndDistance.isNotNullOrEmpty()) {
                        // Logo of the team whose id equals possessionTeamId, or null when no team
                        // matches.
                        val logoURL = match.teams.find{it.teamId == match.possessionTeamId}?.logoURL
                        mvpView?.showAmericanFootballExtraInfo(match.downAndDistance!!, logoURL)
                    } else {
                        mvpView?.hideAmericanFootballExtraInfo()
                    }
                }
                else -> mvpView?.showUpdateAppError()
            }
        }))
    }

    override fun attachView(mvpView: GameInfoMvpView) {
        super.attachView(mvpView)
        matchId = mvpView.getMatchId()
        selectedTabPosition = mvpView.getSelectedTabPosition()
        loadMatch()
    }
}
