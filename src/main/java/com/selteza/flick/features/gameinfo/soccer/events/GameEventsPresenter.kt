package com.selteza.flick.features.gameinfo.soccer.events

import com.selteza.flick.data.model.entities.MatchEvent
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import timber.log.Timber

class GameEventsPresenter @Inject constructor(
    private val matchUseCase: MatchRepository
) : BasePresenter<GameEventsMvpView>() {

    private var currentEvents: List<MatchEvent> = emptyList()

    override fun attachView(mvpView: GameEventsMvpView) {
        super.attachView(mvpView)
        // Each attach subscribes again for this match, so a restarted fragment gets a new stream.
        loadEvents(mvpView.matchId)
    }

    private fun loadEvents(matchId: String) {
        val eventsObservable = matchUseCase.observeMatchEvents(matchId)
        // On error the empty view and the error view are both shown, and the throwable is passed
        // to Timber.e.
        compositeDisposable.add(
            eventsObservable
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    onNext = { list ->
                        if (list != currentEvents || list.isEmpty()) {
                            // A non-empty list equal to currentEvents is skipped. An empty one
                            // shows the empty view instead of an empty list.
                            if (list.isNotEmpty()) {
                                mvpView?.showGameEvents(list.toList())
                            } else {
                                mvpView?.showEmptyStatsView()
                            }
                        }
                    },
                    onError = {
                        mvpView?.showEmptyStatsView()
                        mvpView?.showErrorView()
                        Timber.e(it)
                    }
                )
        )
    }
}
