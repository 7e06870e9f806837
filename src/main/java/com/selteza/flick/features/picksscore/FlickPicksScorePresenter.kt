/*
 * Loads a flick pick when a view attaches, then follows the match it links to and turns each
 * emitted team list into a toolbar title of the form "first short name @ second short name", e.g.
 * teams A and B give "A @ B". The linked match id is kept for outside readers, and the last title
 * is cached so that an unchanged title is not pushed to the view again.
 */
package com.selteza.flick.features.picksscore

import com.selteza.flick.data.repository.FlickPickRepository
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

internal class FlickPicksScorePresenter(
    private val matchUseCase: MatchRepository,
    private val flickPicksUseCase: FlickPickRepository
) : BasePresenter<FlickPicksScoreMvpView>() {

    private var toolbarTitle: String = ""
    /**
     * This is an empty string until the flick pick resolves, because it is assigned inside the
     * chain just before the match is observed.
     */
    var linkedMatchId: String = ""
        private set

    override fun attachView(mvpView: FlickPicksScoreMvpView) {
        super.attachView(mvpView)
        loadLinkedMatch(mvpView.groupId, mvpView.flickPicksId)
    }

    private fun loadLinkedMatch(groupId: String, flickPicksId: String) {
        compositeDisposable.add(
            flickPicksUseCase
                .getFlickPick(groupId, flickPicksId)
                .flatMapObservable {
                    linkedMatchId = it.linkedMatchId
                    matchUseCase.observeMatchTeams(linkedMatchId)
                }
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    onError = { Timber.e(it) },
                    onNext = { updateToolbarTitle("${it[0].shortName} @ ${it[1].shortName}") }
                )
        )
    }

    private fun updateToolbarTitle(toolbarTitle: String) {
        // Repeated emissions that produce the same names skip the view call. The cache starts
        // empty, so the first non-empty title is always sent.
        if (toolbarTitle != this.toolbarTitle) {
            this.toolbarTitle = toolbarTitle
            mvpView?.setToolbarTitle(this.toolbarTitle)
        }
    }
}
