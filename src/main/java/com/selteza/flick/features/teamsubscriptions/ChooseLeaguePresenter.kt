/*
 * Presents the list of leagues a user can pick from. When the view attaches, it reads the stored
 * deep link for an optional sport filter, then fetches leagues and pushes a filtered, sorted list
 * to the view. The sport type is read once, before the fetch, and that value is captured for the
 * whole load. The subscription goes into compositeDisposable. Picking a league only forwards its
 * id to the view for navigation.
 */
package com.selteza.flick.features.teamsubscriptions

import android.net.Uri
import com.selteza.flick.data.model.entities.League
import com.selteza.flick.data.model.entities.LeagueStatus
import com.selteza.flick.data.repository.GroupInviteRepository
import com.selteza.flick.data.repository.TeamGroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class ChooseLeaguePresenter constructor(
    private val teamUseCase: TeamGroupRepository,
    private val linkingUseCase: GroupInviteRepository
) : BasePresenter<ChooseLeagueMvpView>() {

    override fun attachView(mvpView: ChooseLeagueMvpView) {
        super.attachView(mvpView)

        // The filter must be known before loading, because the subscriber lambda captures this
        // value.
        val sportType = readSportTypeFromLink()

        loadLeagues(sportType)
    }

    fun onLeagueSelected(league: League) {
        mvpView?.navigateToChooseTeam(league.id)
    }

    private fun readSportTypeFromLink(): String? {
        val pendingLinkUri = Uri.parse(linkingUseCase.getStoredDeepLink())
        // Only a link whose last path segment is "friend" yields a sport type. Any other link, or
        // a friend link without the parameter, gives null, which means no sport filtering.
        return when (pendingLinkUri.lastPathSegment) {
            "friend" -> pendingLinkUri.getQueryParameter("sportType")
            else -> null
        }
    }

    private fun loadLeagues(sportType: String?) {
        // If the fetch fails, the error is only logged through ERROR_HANDLER and the view is never
        // given a list.
        compositeDisposable.add(
            teamUseCase.fetchLeagues()
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(ErrorLogger.ERROR_HANDLER) { loadedLeagues ->
                    loadedLeagues.filter { league ->
                        sportType == null || league.sportType.equals(sportType, true)
                    }
                        .filter { league ->
                            when (league.leagueStatus) {
                                // Leagues with any other status are dropped. Sort example:
                                // available leagues with sortOrder 5, then null (treated as 0),
                                // come before any coming_soon league, whatever its order.
                                LeagueStatus.available, LeagueStatus.coming_soon -> true
                                else -> false
                            }
                        }.sortedWith(
                            // Available leagues first, then highest sort order, then country and name
                            compareBy<League> { league -> league.leagueStatus != LeagueStatus.available }
                                .thenByDescending { league -> league.sortOrder ?: 0 }
                                .thenBy { league -> league.countryName }
                                .thenBy { league -> league.name }
                        ).apply {
                            // Here, this is the final filtered and sorted list.
                            mvpView?.displayLeagues(this)
                        }
                }
        )
    }

    /**
     * A function object that logs any throwable through Timber. A single shared instance serves as
     * the subscription's error callback.
     */
    private class ErrorLogger : (Throwable) -> Unit {
        override fun invoke(it: Throwable) {
            Timber.e(it)
        }

        companion object {
            val ERROR_HANDLER = ErrorLogger()
        }
    }
}
