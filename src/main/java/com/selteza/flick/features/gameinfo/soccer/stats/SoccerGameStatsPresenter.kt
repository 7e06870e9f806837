/*
 * Loads one match's stats when a view attaches and turns them into display rows for the view. The
 * repository stream is moved onto an IO thread and delivered on the main thread by
 * SchedulerUtils.ioToMain(), and the subscription is added to compositeDisposable. Each emission
 * is a pair of a stat list and a flag. Only a two-entry list with the flag set becomes rows. Any
 * other emission shows the empty view, and an error shows both the error and the empty view.
 */
package com.selteza.flick.features.gameinfo.soccer.stats

import com.selteza.flick.R
import com.selteza.flick.data.model.comms.MatchStatType
import com.selteza.flick.data.model.entities.MatchStat
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class SoccerGameStatsPresenter(
    private val matchUseCase: MatchRepository
) : BasePresenter<SoccerGameStatsMvpView>() {

    /**
     * Every attach starts a fresh load for the view's matchId, so attaching again adds another
     * subscription.
     */
    override fun attachView(mvpView: SoccerGameStatsMvpView) {
        super.attachView(mvpView)
        loadStats(mvpView.matchId)
    }

    private fun loadStats(matchId: String) {
        compositeDisposable.add(matchUseCase.observeMatchStats(matchId)
            .compose(SchedulerUtils.ioToMain())
            .subscribeBy({ t ->
                mvpView?.showError()
                mvpView?.showEmptyStatsView()
                Timber.e(t)
            }, onNext = {
                if (it.first.size == 2 && it.second) {
                    showStats(it.first)
                } else {
                    mvpView?.showEmptyStatsView()
                }
            }))
    }

    private fun showStats(matchStats: List<MatchStat>) {

        // Index 0 is shown as the home side and index 1 as the away side. The size check in
        // loadStats guarantees that both indices exist.
        val home = matchStats[0]
        val away = matchStats[1]

        mvpView?.showGameStats(
            mutableListOf<MatchStatEntity>().apply {
                // The highlighted rows call pickColor twice with the arguments swapped, so at most
                // one side is highlighted. With 55 vs 45 possession only home turns blue, and with
                // 50 vs 50 neither side does. Possession alone uses large text.
                add(
                    createStatRow(
                        MatchStatType.POSSESSION,
                        home.possessionPercentage,
                        away.possessionPercentage,
                        pickColor(home.possessionPercentage, away.possessionPercentage),
                        pickColor(away.possessionPercentage, home.possessionPercentage),
                        StatsTextSize.LARGE,
                        true
                    )
                )
                add(
                    createStatRow(
                        MatchStatType.PASSING_ACCURACY,
                        home.passingAccuracy,
                        away.passingAccuracy,
                        pickColor(home.passingAccuracy, away.passingAccuracy),
                        pickColor(away.passingAccuracy, home.passingAccuracy),
                        isPercentage = true
                    )
                )
                add(
                    createStatRow(
                        MatchStatType.TOTAL_SHOTS,
                        home.totalShots,
                        away.totalShots,
                        pickColor(home.totalShots, away.totalShots),
                        pickColor(away.totalShots, home.totalShots)
                    )
                )
                add(
                    createStatRow(
                        MatchStatType.SHOTS_ON_TARGET,
                        home.shotsOnTarget,
                        away.shotsOnTarget,
                        pickColor(home.shotsOnTarget, away.shotsOnTarget),
                        pickColor(away.shotsOnTarget, home.shotsOnTarget)
                    )
                )
                add(
                    createStatRow(
                        MatchStatType.CORNERS,
                        home.corners,
                        away.corners,
                        pickColor(home.corners, away.corners),
                        pickColor(away.corners, home.corners)
                    )
                )
                // Saves, fouls, offsides and both card rows keep the default colour on both sides,
                // so no team is ever highlighted for them.
                add(createStatRow(MatchStatType.SAVES, home.saves, away.saves))
                add(createStatRow(MatchStatType.FOULS, home.fouls, away.fouls))
                add(createStatRow(MatchStatType.OFFSIDES, home.offsides, away.offsides))
                add(
                    createStatRow(
                        MatchStatType.YELLOW_CARDS,
                        home.yellowCards,
                        away.yellowCards
                    )
                )
                add(
                    createStatRow(
                        MatchStatType.RED_CARDS,
                        home.redCards,
                        away.redCards
                    )
                )
            })
    }

    //Highlight color if first is greater than second, else the default text color
    private fun pickColor(first: Int?, second: Int?): Int {
        // A null on either side gives the default colour. For example, 7 vs 3 gives blue for the
        // first argument, and 7 vs null gives the default colour.
        return if (first != null && second != null && first > second) R.color.flick_blue else R.color.flick_text_one
    }

    private fun createStatRow(
        statType: MatchStatType,
        homeValue: Int?,
        awayValue: Int?,
        homeColor: Int = R.color.flick_text_one,
        awayColor: Int = R.color.flick_text_one,
        textSize: StatsTextSize = StatsTextSize.REGULAR,
        isPercentage: Boolean = false
    ): MatchStatEntity {
        // A null value shows as "-" whether or not it is a percentage, because the elvis applies
        // only to the else branch. A value of 58 shows "58%" when isPercentage is set and "58"
        // otherwise. The last colour argument is always the default text colour.
        return MatchStatEntity(
            statType.stringRes,
            statType,
            if (homeValue != null && isPercentage) "$homeValue%" else homeValue?.toString()
                ?: "-",
            if (awayValue != null && isPercentage) "$awayValue%" else awayValue?.toString()
                ?: "-",
            homeColor, awayColor, textSize, R.color.flick_text_one
        )
    }
}
