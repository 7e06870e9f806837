/*
 * Prepares the Flick Picks screen for a group. It first loads the pick once to learn the linked
 * match, then follows that match's teams together with the user's own participant entry. Each
 * emission rebuilds the full row list: an explainer, five pick slots and a done row. setIds must
 * be called before attachView, because attachView starts loading at once with the stored ids.
 */
package com.selteza.flick.features.flickpicks

import com.selteza.flick.data.model.entities.FlickPicksDoneEntity
import com.selteza.flick.data.model.entities.FlickPicksExplainerEntity
import com.selteza.flick.data.model.entities.FlickPicksListEntity
import com.selteza.flick.data.model.entities.FlickPicksPlayerEntity
import com.selteza.flick.data.model.entities.MatchPlayer
import com.selteza.flick.data.model.entities.MatchTeam
import com.selteza.flick.data.model.entities.PickParticipant
import com.selteza.flick.data.repository.FlickPickRepository
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class FlickPicksPresenter(
        private val flickPicksUseCase: FlickPickRepository,
        private val matchUseCase: MatchRepository
) : BasePresenter<FlickPicksMvpView>() {

    /**
     * linkedMatchId is filled in only after the first pick load. Until then onSelectPlayer passes
     * the initial value.
     */
    private var groupId = ""
    private var linkedMatchId = ""
    private var flickPicksId = ""

    override fun attachView(mvpView: FlickPicksMvpView) {
        super.attachView(mvpView)
        loadPicks()
    }

    private fun getRowIndex(entityIndex: Int): Int {
        // The first pick should be displayed as row 1, so add 1 to the index
        return entityIndex + 1
    }

    /**
     * picksIds maps a pick index, written as a string, to a map whose "playerId" entry names the
     * chosen player. The result is the first player in the lineup with that id, or null if there
     * is no lineup or no match.
     */
    private fun findPlayer(lineup: List<MatchPlayer>?, pickData: PickParticipant?, idx: Int): MatchPlayer? {
        if (lineup == null) return null

        val selectedPlayerId = pickData?.picksIds?.get(idx.toString())?.get("playerId")
        return lineup.firstOrNull { it.playerId == selectedPlayerId }
    }

    private fun loadPicks() {
        mvpView?.showLoading(true)

        compositeDisposable.add(flickPicksUseCase.getFlickPick(groupId, flickPicksId)
                .flatMapObservable { flickPicks ->
                    linkedMatchId = flickPicks.linkedMatchId
                    // combineLatest emits again whenever either the match teams or the own
                    // participant changes. Each emission rebuilds the list, after both sources
                    // have emitted at least once.
                    Observables.combineLatest(matchUseCase.observeMatchTeams(linkedMatchId), flickPicksUseCase.observeOwnParticipant(groupId, flickPicksId))
                }
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onNext = { (matchTeams, ownParticipant) ->
                            mvpView?.showLoading(false)
                            buildPickList(matchTeams, ownParticipant.firstOrNull())
                        },
                        onError = {
                            mvpView?.showLoading(false)
                            mvpView?.showError()
                            Timber.e(it)
                        }
                ))

    }

    fun openTutorial() {
        mvpView?.goToTutorial()
    }

    /**
     * Must be called before attachView, since loadPicks reads these fields when it starts.
     */
    fun setIds(groupId: String, flickPicksId: String) {
        this.groupId = groupId
        this.flickPicksId = flickPicksId
    }

    /**
     * active comes from the adapter. It is true from an empty slot's select button and false from
     * tapping a filled row.
     */
    fun onSelectPlayer(pickIndex: Int, active: Boolean) {
        mvpView?.goToSelectPlayerActivity(groupId, linkedMatchId, flickPicksId, pickIndex, active)
    }

    /**
     * The explainer goes at position 0. Pick index i goes at row i + 1, so rows 1 to 5 hold picks
     * 0 to 4, and the done row ends up at position 6.
     */
    private fun buildPickList(matchTeams: List<MatchTeam>, pickData: PickParticipant?) {
        val listOrSomething = mutableListOf<FlickPicksListEntity>()

        listOrSomething.add(FlickPicksExplainerEntity())

        repeat(5) { index ->
            var player: MatchPlayer?
            var teamLogoUrl: String?

            player = findPlayer(matchTeams.getOrNull(0)?.lineup, pickData, index)
            teamLogoUrl = matchTeams.getOrNull(0)?.logoURL

            // The first team's lineup is searched first. If it has no match, the second team is
            // tried and its logo is taken, even when that search also finds no player.
            if (player == null) {
                player = findPlayer(matchTeams.getOrNull(1)?.lineup, pickData, index)
                teamLogoUrl = matchTeams.getOrNull(1)?.logoURL
            }

            val rowIndex = getRowIndex(index)

            // rowIndex always equals the list's current size at this point, so each insert appends
            // in order.
            listOrSomething.add(
                    index = rowIndex,
                    element = FlickPicksPlayerEntity(
                            shortName = player?.shortName.orEmpty(),
                            position = player?.positionName.orEmpty(),
                            logoURl = teamLogoUrl,
                            pickIndex = index,
                            pickMultiplier = flickPicksUseCase.reverseRating(index),
                            playerData = player?.flickPicks,
                            statusDisplayCode = flickPicksUseCase.toPickStatusCode(player?.flickPicks?.status)
                    )
            )
        }

        // The done row comes last, after all five pick rows, and the finished list is handed to
        // the view.
        listOrSomething.add(FlickPicksDoneEntity())

        mvpView?.displayPicks(listOrSomething)
    }
}
