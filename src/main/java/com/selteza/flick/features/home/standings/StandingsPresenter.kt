/*
 * Turns the league fetched for the current home-screen URL into a flat list of standings rows and
 * hands it to the view. attachView starts loadStandings, which follows urlSubject, fetches the
 * league for each URL and combines it with the selected-division subjects. Every combined emission
 * runs populateStandings, which picks a builder by sport type and passes the built rows to
 * displayStandings. Tab rows call selectDivision, which pushes into nflDivisionSubject, so the
 * list is rebuilt from the last fetched league without fetching again.
 */
package com.selteza.flick.features.home.standings

import com.selteza.flick.R
import com.selteza.flick.data.model.comms.SportType
import com.selteza.flick.data.model.entities.League
import com.selteza.flick.data.model.entities.Ranking
import com.selteza.flick.data.model.entities.StandingsDivisionTab
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.LeagueMatchRepository
import com.selteza.flick.datetime.formatDecimal
import com.selteza.flick.datetime.formatWithDecimals
import com.selteza.flick.datetime.toSignedString
import com.selteza.flick.features.base.UserHomeItemPresenter
import com.selteza.flick.features.home.standings.holders.DivisionHeadingItem
import com.selteza.flick.features.home.standings.holders.FourColumnItem
import com.selteza.flick.features.home.standings.holders.FourColumnTeamEntity
import com.selteza.flick.features.home.standings.holders.MultiLeagueTabsEntity
import com.selteza.flick.features.home.standings.holders.PageHeadingEntity
import com.selteza.flick.features.home.standings.holders.StandingsEntity
import com.selteza.flick.features.home.standings.holders.ThreeColumnItem
import com.selteza.flick.features.home.standings.holders.ThreeColumnTeamEntity
import com.selteza.flick.features.home.standings.holders.TwoColumnItem
import com.selteza.flick.features.home.standings.holders.TwoColumnTeamItem
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.features.userhome.UserHomeViewModel
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

/**
 * The base presenter receives the screen state and the user and group repositories, while
 * leagueUseCase is kept here for fetching standings.
 */
class StandingsPresenter(
        private val leagueUseCase: LeagueMatchRepository,
        userUseCase: FriendUserRepository,
        private val userHomeScreenState: UserHomeViewModel,
        groupUseCase: UserGroupRepository
) : UserHomeItemPresenter<StandingsMvpView>(userHomeScreenState, userUseCase, groupUseCase) {

    // Division tab currently shown for each league type
    private val nflDivisionSubject = BehaviorSubject.createDefault("Overall")
    /**
     * Also part of the combined stream, so any new value here re-runs populateStandings with the
     * same league.
     */
    private val mlbDivisionSubject = BehaviorSubject.createDefault("Overall")

    /**
     * Calls super before loading, because loadStandings reports progress and results through
     * mvpView.
     */
    override fun attachView(userHomeMvpView: UserHomeMvpView, mvpView: StandingsMvpView) {
        super.attachView(userHomeMvpView, mvpView)

        Timber.d("Attach StandingsPresenter %s", userHomeScreenState)

        // Each attach opens a new subscription, which is registered in getDisposables().
        loadStandings()
    }

    override fun detachView() {
        super.detachView()

        mvpView?.clearDisplayedStandings()
    }

    /**
     * The loading indicator is shown before subscribing and hidden on the first combined emission
     * or on any error.
     */
    private fun loadStandings() {
        mvpView?.showLoading(true)

        // switchMap drops the fetch and the combined stream for the previous URL whenever a new
        // URL arrives, so a slow response for an old URL is never rendered.
        val disposable = userHomeScreenState.urlSubject
                .switchMap {
                    // combineLatest emits only once all three sources have a value. The subjects
                    // start at "Overall", so the first emission comes as soon as the league
                    // arrives. Later tab changes re-emit with the last league.
                    Observables.combineLatest(
                            leagueUseCase.fetchLeague(it)
                                    .compose(SchedulerUtils.ioToMain())
                                    .doOnError {
                                        // A failed fetch shows the error here and is then replaced
                                        // by an empty stream. The combined stream for that URL
                                        // ends without emitting, but urlSubject stays subscribed
                                        // and the next URL still loads.
                                        mvpView?.showLoading(false)
                                        mvpView?.showError()
                                        Timber.e(it)
                                    }
                                    .onErrorResumeNext(Observable.empty<League>()),
                            nflDivisionSubject,
                            mlbDivisionSubject
                    )
                }
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onNext = {
                            val (league, currentlyDisplayedNFL, currentlyDisplayedMLB) = it
                            mvpView?.showLoading(false)
                            populateStandings(league, currentlyDisplayedNFL, currentlyDisplayedMLB)
                        },
                        onError = {
                            mvpView?.showLoading(false)
                            mvpView?.showError()
                            Timber.e(it)
                        }
                )

        // Registered with the base presenter's disposables, which owns the subscription's lifetime
        // from here on.
        getDisposables().add(disposable)
    }

    /**
     * Passed to every tab row as its click callback. The id re-emits through combineLatest into
     * populateStandings, which rebuilds the list. Only "Overall", "AFC" and "NFC" produce tabs and
     * rows; any other id leaves only the page heading.
     */
    private fun selectDivision(divisionId: String) {
        nflDivisionSubject.onNext(divisionId)
    }

    /**
     * Receives the latest league together with the selected tab ids. Only the NFL id reaches a
     * builder.
     */
    private fun populateStandings(league: League, nflDivision: String, mlbDivision: String) {
        // If standings is null or the sport type matches no listed id, the else branch yields an
        // empty list, and that empty list is still passed to displayStandings.
        val standings = when (league.standings?.sportType) {
            SportType.BASKETBALL.id -> buildBasketballItems(league.standings!!.rankings)
            SportType.SOCCER.id -> buildSoccerItems(league.standings!!.rankings)
            SportType.AMERICAN_FOOTBALL.id -> buildAmericanFootballItems(league.standings!!.rankings, nflDivision)
            else -> emptyList<StandingsEntity>()
        }

        mvpView?.displayStandings(standings)
    }

    /**
     * Builds a page heading, one column header and one row per team. The header labels pts, gd and
     * p line up with columnOne, columnTwo and columnThree. A null badge or team name becomes "".
     */
    private fun buildSoccerItems(rankings: List<Ranking>): MutableList<StandingsEntity> {
        val items = mutableListOf<StandingsEntity>()

        items += PageHeadingEntity(R.string.league_table, ::returnToFixtures)
        items += ThreeColumnItem(R.string.team, R.string.soccer_pts, R.string.soccer_gd, R.string.soccer_p)

        // sortedWith returns a new list ordered by ascending position and leaves the input list
        // unchanged.
        rankings.sortedWith(PositionComparator())
                .forEach {
                    items += ThreeColumnTeamEntity(
                            position = it.position.toString(),
                            logoUrl = it.teamBadge ?: "",
                            teamName = it.teamName ?: "",
                            columnOne = it.pts.toString(),
                            columnTwo = it.gd.toSignedString(),
                            columnThree = it.p.toString()
                    )
                }

        return items
    }

    /**
     * Always adds the page heading first. The tab row marks as selected the tab whose id equals
     * nflDivision. If nflDivision matches none of the three branches, no tabs or rows are added.
     */
    private fun buildAmericanFootballItems(rankings: List<Ranking>, nflDivision: String): MutableList<StandingsEntity> {
        val items = mutableListOf<StandingsEntity>()

        items += PageHeadingEntity(R.string.standings, ::returnToFixtures)

        when(nflDivision) {
            "Overall" -> {
                items += MultiLeagueTabsEntity(
                        listOf(
                                StandingsDivisionTab(R.string.overall, "Overall", true),
                                StandingsDivisionTab(R.string.afc, "AFC", false),
                                StandingsDivisionTab(R.string.nfc, "NFC", false)
                        ),
                        ::selectDivision
                )
                // The Overall view is one table covering all teams, ordered by overallRank.
                items += TwoColumnItem(R.string.team, R.string.nfl_pct, R.string.nfl_wlt)

                rankings.sortedWith(OverallRankComparator())
                        .forEach {
                            // pct is formatted to 3 decimals, and a null wlt is shown as "".
                            items += TwoColumnTeamItem(
                                    position = it.overallRank.toString(),
                                    logoUrl = it.teamBadge ?: "",
                                    teamName = it.teamName ?: "",
                                    columnOne = formatWithDecimals(it.pct, 3, false),
                                    columnTwo = it.wlt ?: ""
                            )
                        }
            }
            "AFC" -> {
                items += MultiLeagueTabsEntity(
                        listOf(
                                StandingsDivisionTab(R.string.overall, "Overall", false),
                                StandingsDivisionTab(R.string.afc, "AFC", true),
                                StandingsDivisionTab(R.string.nfc, "NFC", false)
                        ),
                        ::selectDivision
                )

                items += buildAfcItems(rankings)
            }
            "NFC" -> {
                items += MultiLeagueTabsEntity(
                        listOf(
                                StandingsDivisionTab(R.string.overall, "Overall", false),
                                StandingsDivisionTab(R.string.afc, "AFC", false),
                                StandingsDivisionTab(R.string.nfc, "NFC", true)
                        ),
                        ::selectDivision
                )

                items += buildNfcItems(rankings)
            }
        }

        return items
    }

    /**
     * Keeps only teams whose conference is exactly "AFC". It then emits four sub-tables in the
     * order East, North, South, West, each a header followed by its rows. A team with any other
     * division string is left out, because the matches are exact and case-sensitive.
     */
    private fun buildAfcItems(rankings: List<Ranking>): MutableList<StandingsEntity> {
        val items = mutableListOf<StandingsEntity>()
        val afc = rankings.filter { it.conference == "AFC" }

        items += TwoColumnItem(R.string.afc_east, R.string.nfl_pct, R.string.nfl_wlt)
        items += buildDivisionItems(afc.filter { it.division == "East" })

        items += TwoColumnItem(R.string.afc_north, R.string.nfl_pct, R.string.nfl_wlt)
        items += buildDivisionItems(afc.filter { it.division == "North" })

        items += TwoColumnItem(R.string.afc_south, R.string.nfl_pct, R.string.nfl_wlt)
        items += buildDivisionItems(afc.filter { it.division == "South" })

        items += TwoColumnItem(R.string.afc_west, R.string.nfl_pct, R.string.nfl_wlt)
        items += buildDivisionItems(afc.filter { it.division == "West" })

        return items
    }

    /**
     * Works like buildAfcItems but keeps teams whose conference is exactly "NFC", with the NFC
     * header labels.
     */
    private fun buildNfcItems(rankings: List<Ranking>): MutableList<StandingsEntity> {
        val items = mutableListOf<StandingsEntity>()
        val nfc = rankings.filter { it.conference == "NFC" }

        items += TwoColumnItem(R.string.nfc_east, R.string.nfl_pct, R.string.nfl_wlt)
        items += buildDivisionItems(nfc.filter { it.division == "East" })

        items += TwoColumnItem(R.string.nfc_north, R.string.nfl_pct, R.string.nfl_wlt)
        items += buildDivisionItems(nfc.filter { it.division == "North" })

        items += TwoColumnItem(R.string.nfc_south, R.string.nfl_pct, R.string.nfl_wlt)
        items += buildDivisionItems(nfc.filter { it.division == "South" })

        items += TwoColumnItem(R.string.nfc_west, R.string.nfl_pct, R.string.nfl_wlt)
        items += buildDivisionItems(nfc.filter { it.division == "West" })

        return items
    }

    /**
     * Builds an Eastern table and then a Western table, each with its own heading, column header
     * and rows ordered by conferenceRank. A team whose conference is neither "Eastern" nor
     * "Western" appears in neither table.
     */
    private fun buildBasketballItems(rankings: List<Ranking>): MutableList<StandingsEntity> {
        val items = mutableListOf<StandingsEntity>()

        val easternRankings = rankings.filter { it.conference == "Eastern" }
        val westernRankings = rankings.filter { it.conference == "Western" }

        items += PageHeadingEntity(R.string.standings, ::returnToFixtures)
        // The boolean passed here is true for the Eastern heading and false for the Western one
        // further down.
        items += DivisionHeadingItem(R.string.eastern_conference, true)
        // Holds the team label plus four column labels, gb, pct, l and w, in the same order as
        // columnOne through columnFour of the rows below.
        items += FourColumnItem(R.string.team, R.string.basketball_gb, R.string.basketball_pct, R.string.basketball_l, R.string.basketball_w)

        easternRankings.sortedWith(EasternConferenceRankComparator())
                .forEach {
                    // A gb of exactly 0f is shown as "-", and any other value goes through
                    // formatDecimal. For example, 0f gives "-" and 2.5f gives formatDecimal(2.5f).
                    // pct is formatted to 3 decimals.
                    items += FourColumnTeamEntity(
                            position = it.conferenceRank.toString(),
                            logoUrl = it.teamBadge ?: "",
                            teamName = it.teamName ?: "",
                            columnOne = it.gb.let { if (it == 0f) "-" else formatDecimal(it) },
                            columnTwo = formatWithDecimals(it.pct, 3, false),
                            columnThree = it.l.toString(),
                            columnFour = it.w.toString()
                    )
                }

        items += DivisionHeadingItem(R.string.western_conference, false)
        items += FourColumnItem(R.string.team, R.string.basketball_gb, R.string.basketball_pct, R.string.basketball_l, R.string.basketball_w)

        westernRankings.sortedWith(WesternConferenceRankComparator())
                .forEach {
                    // Builds the Western rows with the same column mapping as the Eastern rows
                    // above.
                    items += FourColumnTeamEntity(
                            position = it.conferenceRank.toString(),
                            logoUrl = it.teamBadge ?: "",
                            teamName = it.teamName ?: "",
                            columnOne = it.gb.let { if (it == 0f) "-" else formatDecimal(it) },
                            columnTwo = formatWithDecimals(it.pct, 3, false),
                            columnThree = it.l.toString(),
                            columnFour = it.w.toString()
                    )
                }

        return items
    }

    /**
     * Produces team rows only, with no header, since the callers add each division's header
     * themselves. The position shown is divisionRank, not the overall rank.
     */
    private fun buildDivisionItems(rankings: List<Ranking>): MutableList<StandingsEntity> {
        val items = mutableListOf<StandingsEntity>()

        rankings.sortedWith(DivisionRankComparator())
                .forEach {
                    items += TwoColumnTeamItem(
                            position = it.divisionRank.toString(),
                            logoUrl = it.teamBadge ?: "",
                            teamName = it.teamName ?: "",
                            columnOne = formatWithDecimals(it.pct, 3, false),
                            columnTwo = it.wlt ?: ""
                    )
                }

        return items
    }

    /**
     * Public because it is also passed as the callback of every page heading.
     */
    fun returnToFixtures() {
        mvpView?.returnToFixtures()
    }

    /**
     * Each comparator orders ascending by one field. compareValues places a null before any
     * non-null value. The Eastern and Western comparators compare the same conferenceRank field
     * and differ only in name.
     */
    private class EasternConferenceRankComparator : Comparator<Ranking> {
        override fun compare(first: Ranking, second: Ranking) = compareValues(first.conferenceRank, second.conferenceRank)
    }

    private class WesternConferenceRankComparator : Comparator<Ranking> {
        override fun compare(first: Ranking, second: Ranking) = compareValues(first.conferenceRank, second.conferenceRank)
    }

    /**
     * Orders the rows of one NFL division sub-table by divisionRank.
     */
    private class DivisionRankComparator : Comparator<Ranking> {
        override fun compare(first: Ranking, second: Ranking) = compareValues(first.divisionRank, second.divisionRank)
    }

    /**
     * Orders the single Overall NFL table by overallRank.
     */
    private class OverallRankComparator : Comparator<Ranking> {
        override fun compare(first: Ranking, second: Ranking) = compareValues(first.overallRank, second.overallRank)
    }

    /**
     * Orders the soccer table by position.
     */
    private class PositionComparator : Comparator<Ranking> {
        override fun compare(first: Ranking, second: Ranking) = compareValues(first.position, second.position)
    }
}
