/*
 * Drives the scores tab: it loads leagues and matches for a chosen calendar day, turns them into
 * heading and fixture rows with betting odds, and handles taps on those rows. loadFixtures joins
 * the current user, the league list and the selected day from the shared UserHomeViewModel,
 * fetches that day's matches and hands the rows to the view. An odds tap runs through
 * openReferralLink. If a US user has no sportsbook saved, the pending tap is stored in
 * sportsBookCallback until onSportsbookSelected supplies one, and selectSportsbook saves it before
 * the link is launched. Standings visibility is kept in step with the back-press callback through
 * showStandings and hideStandings.
 */
package com.selteza.flick.features.home.scores

import com.selteza.flick.R
import com.selteza.flick.data.model.comms.MatchState
import com.selteza.flick.data.model.comms.SportType
import com.selteza.flick.data.model.entities.League
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.PollOption
import com.selteza.flick.data.model.entities.ReferralLink
import com.selteza.flick.data.model.entities.SportsBook
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.LeagueMatchRepository
import com.selteza.flick.data.repository.TeamGroupRepository
import com.selteza.flick.features.base.UserHomeItemPresenter
import com.selteza.flick.features.home.scores.adapters.CalendarItemEntity
import com.selteza.flick.features.home.scores.adapters.EmptyItem
import com.selteza.flick.features.home.scores.adapters.FixtureItem
import com.selteza.flick.features.home.scores.adapters.HeadingItem
import com.selteza.flick.features.home.scores.adapters.ScoreItem
import com.selteza.flick.features.userhome.UserHomeMvpView
import com.selteza.flick.features.userhome.UserHomeViewModel
import com.selteza.flick.features.userhome.UserHomeViewModel.FragmentKey
import com.selteza.flick.util.RegionConfig
import com.selteza.flick.util.runIfNonNull2
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.datetime.makeSafeURL
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import timber.log.Timber

/**
 * Presenter for the scores list, built on UserHomeItemPresenter, which supplies mvpView and the
 * disposables cleared with it.
 */
class ScoresPresenter(
    private val userHomeScreenState: UserHomeViewModel,
    private val leaguesUseCase: LeagueMatchRepository,
    private val userUseCase: FriendUserRepository,
    teamUseCase: TeamGroupRepository,
    groupUseCase: UserGroupRepository
) : UserHomeItemPresenter<ScoresMvpView>(userHomeScreenState, userUseCase, groupUseCase) {
    private val analytics = userUseCase.dataManager.analyticsWrapper
    private val mgmConfig = userUseCase.dataManager.preferencesWrapper
    /**
     * Index of today in the 61-slot calendar, whose ids run from 0 to 60, with 30 days before and
     * after today.
     */
    private val todaysDateId = 30
    /**
     * Calendar id last applied by the fixtures stream; the calendar highlights it and the fixtures
     * list is shown for it.
     */
    var selectedDateId = todaysDateId
    /**
     * Ids of the fetched leagues that appear in the user's linked list, in fetch order rather than
     * display order.
     */
    var linkedLeagueIds: List<String> = emptyList()
    var leagues: List<League> = emptyList()

    /**
     * Holds a referral tap that is waiting for a sportsbook choice; onSportsbookSelected runs it,
     * and it is null when nothing is pending.
     */
    private var sportsBookCallback: ((SportsBook) -> Unit)? = null

    /**
     * Reverses showStandings, so that back presses reach the default handler again.
     */
    private fun hideStandings() {
        mvpView?.closeStandings()
        mvpView?.setBackPressCallbackEnabled(false)
    }

    /**
     * Starts both subscriptions as soon as the view is attached; they are added to the base
     * disposables.
     */
    override fun attachView(userHomeMvpView: UserHomeMvpView, mvpView: ScoresMvpView) {
        super.attachView(userHomeMvpView, mvpView)
        Timber.i("Attach ScoresPresenter, %s", userHomeScreenState)
        loadFixtures()
        observeScoresVisibility()
    }

    /**
     * Emits rows league by league, in the order given. Leagues without matches that day get no
     * heading, and each league's matches come after its heading, sorted by start date and then by
     * the first team's name.
     */
    private fun buildFixtureItems(
        leagues: List<League>,
        fixtureMatches: List<Match>
    ): List<ScoreItem> {
        val fixtureItems = mutableListOf<ScoreItem>()
        leagues.forEach { league ->
            val standingsType = when (league.standings?.sportType) {
                SportType.BASKETBALL.id -> R.string.standings
                SportType.SOCCER.id -> R.string.league_table
                SportType.AMERICAN_FOOTBALL.id -> R.string.standings
                else -> -1
            }
            val hasStandings = league.standings?.rankings?.isNotEmpty() ?: false
            val leagueMatches = fixtureMatches.filter { it.leagueId == league.id }

            if (leagueMatches.isNotEmpty()) {
                // Only the first heading in the list gets isExpanded false, because every later
                // heading is created once rows already exist.
                val heading = HeadingItem(
                    league = league,
                    isExpanded = fixtureItems.isNotEmpty(),
                    rank = standingsType,
                    hasStandingsVisible = hasStandings
                ) { showStandings(league.id) }
                fixtureItems.add(heading)

                val sortedMatches = leagueMatches.sortedWith(compareBy(
                    { it.startDate },
                    { it.teams.firstOrNull()?.name })
                )

                sortedMatches.forEach { match ->
                    val item = FixtureItem.fromMatch(match) { openMatchInfo(it, match) }
                    // Odds are offered only for the suggested question whose market matches the
                    // match's featured market.
                    val suggestedQuestion =
                        match.suggestedQuestions?.firstOrNull { it.mgmMarketId == match.featuredOddsMarketId }
                    // The country-specific referral link wins, and the region-wide link is the
                    // fallback.
                    val referralLink = match.referralLinks[RegionConfig.countryCode()]
                        ?: match.referralLinks[RegionConfig.region()]
                    // Odds buttons are attached only to matches whose state is NS and that have
                    // both a question and a link. FixtureItem.fromMatch may return null, and such
                    // a match is left out entirely.
                    if (suggestedQuestion != null && referralLink != null && item != null && match.state == MatchState.NS) {
                        val redirectKey = RegionConfig.countryCode()
                        val sport = match.sportType ?: ""
                        val id = match.id ?: ""
                        val referrals = buildOddsOptions(suggestedQuestion, referralLink, redirectKey, sport, id)
                        item.fixtureReferrals.addAll(referrals)
                    }

                    if (item != null) {
                        fixtureItems.add(item)
                    }
                }
            }
        }
        return fixtureItems
    }

    /**
     * Makes one button per poll option, formatting odds by country code: American style for US,
     * fractional for GB and decimal elsewhere. Options missing either a short text or a formatted
     * odds value are dropped.
     */
    private fun buildOddsOptions(
        suggestedQuestion: Match.SuggestedQuestion,
        referralLink: ReferralLink,
        redirectKey: String,
        sport: String,
        id: String
    ): List<FixtureItem.FixtureReferral> {
        val odds = mutableListOf<FixtureItem.FixtureReferral>()
        suggestedQuestion.options.forEach { option ->
            val oddsToDisplay = when (redirectKey) {
                "US" -> option.odds?.americanDisplayString
                "GB" -> option.odds?.fractional?.toDisplayString()
                else -> option.odds?.decimal?.toString()
            }

            runIfNonNull2(
                    option.shortText, oddsToDisplay
            ) { name, it ->
                odds.add(FixtureItem.FixtureReferral(name, it) {
                        openReferralLink(referralLink, sport, id, option, it)
                    },)
            }
        }
        return odds
    }

    private fun showEmptyFixtures() {
        val fixtureItems = listOf<ScoreItem>(
            EmptyItem(R.string.scores_tab_empty_fixtures)
        )
        mvpView?.displayFixturesList(fixtureItems, selectedDateId)
    }

    /**
     * Turns a calendar id into a day offset from today; for example, id 32 gives +2 and id 28
     * gives -2.
     */
    private fun toDateOffset(daysFromToday: Int): Int {
        return daysFromToday - todaysDateId
    }

    /**
     * Pushes a new day only when it differs from the current value, so tapping the selected day
     * again triggers no refetch.
     */
    fun setSelectedDate(daysFromToday: Int) {
        val dateOffset = userHomeScreenState.daysRangeSubject.value

        if (dateOffset == null || dateOffset != daysFromToday) {
            userHomeScreenState.daysRangeSubject.onNext(daysFromToday)
        }
    }

    /**
     * Each emission from any of the three sources re-runs the pipeline. Because of switchMap, a
     * new day selection drops any match fetch still in flight for the previous day.
     */
    private fun loadFixtures() {
        mvpView?.showLoading(true)
        val fixturesLoad =
            Observables.combineLatest(
                userUseCase.observeCurrentUser().map { it!! },
                leaguesUseCase.fetchLeagues(),
                userHomeScreenState.daysRangeSubject.defaultIfEmpty(todaysDateId)
            )
                .distinctUntilChanged()
                .switchMap { (user, leagues, selectedDateId) ->
                    // Linked leagues first, then by descending sort order, then by name
                    val sortedLeagues = leagues.sortedWith(
                        compareByDescending<League> { user.linkedLeagueIds.contains(it.id) }
                            .thenByDescending { it.sortOrder }
                            .thenBy { it.name }
                    )
                    // Stored on the presenter because the later map step reads this.leagues, so
                    // rows follow the sorted order.
                    this.leagues = sortedLeagues
                    linkedLeagueIds = leagues.filter { user.linkedLeagueIds.contains(it.id) }.map { it.id }
                    this.selectedDateId = selectedDateId
                    val dateOffset = toDateOffset(selectedDateId)
                    // For example, selecting id 31 fetches the matches for tomorrow, at offset 1.
                    leaguesUseCase.fetchMatches(dateOffset)
                }.map { fixtureMatches ->
                    buildFixtureItems(leagues, fixtureMatches)
                }
                .compose(SchedulerUtils.ioToMain())

        // Under Rx rules an error ends this subscription, so later day changes reach the view only
        // after the view is attached again.
        val disposable =
            fixturesLoad.subscribeBy(
                { throwable ->
                    mvpView?.showLoading(false)
                    mvpView?.showError()
                    Timber.e(throwable)
                },
                onNext = { fixtureItems ->
                    mvpView?.showLoading(false)
                    mvpView?.showCalendar()
                    displayCalendar(selectedDateId)
                    if (fixtureItems.isEmpty()) {
                        showEmptyFixtures()
                    } else {
                        mvpView?.displayFixturesList(fixtureItems, selectedDateId)
                    }
                }
            )
        getDisposables().add(disposable)
    }

    /**
     * Reacts when the shared visibility map marks SCORES true, either by closing open standings or
     * by scrolling the list to the top.
     */
    private fun observeScoresVisibility() {
        val disposable =
            userHomeScreenState.fragmentVisibilitySubject
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    { throwable ->
                        Timber.e(throwable)
                    },
                    onNext = {
                        if (it[FragmentKey.SCORES] == true) {
                            if (mvpView?.displayingStandings == true) {
                                hideStandings()
                            } else {
                                mvpView?.smoothScrollFixturesToTop()
                            }
                            // Resets the flag so the same signal is not handled twice.
                            userHomeScreenState.updateFragmentVisibility(FragmentKey.SCORES, false)
                        }
                    }
                )
        getDisposables().add(disposable)
    }

    /**
     * Logs the tap with its source and sport before opening the match details.
     */
    private fun openMatchInfo(matchId: String, match: Match) {
        analytics.trackEvent(
                "viewed_match_info", mapOf(
                "source" to "fixtures_list",
                "match_id" to matchId,
                "sport" to match.sportType,
        ))
        goToGameInfo(matchId)
    }

    private fun goToGameInfo(matchId: String) {
        mvpView?.goToGameInfoScreen(matchId)
    }

    /**
     * Builds the outbound URL for an odds tap. For US users with a blank saved sportsbook, it
     * instead defers the tap and opens the sportsbook selector.
     */
    private fun openReferralLink(
        referralLink: ReferralLink,
        sport: String,
        matchId: String,
        option: PollOption,
        odds: String
    ) {
        // The analytics locale is the region when that region is EU, and the country code
        // otherwise.
        val locale = when (RegionConfig.region()) {
            "EU" -> RegionConfig.region()
            else -> RegionConfig.countryCode()
        }
        val sportsbookId = leaguesUseCase.dataManager.preferencesWrapper.sportsbookId
        if (RegionConfig.countryCode() == "US" && sportsbookId.isBlank()) {
                    sportsBookCallback = { sportsBook ->
                        selectSportsbook(sportsBook, referralLink, sport, matchId, option, odds, locale)
            }

                    analytics.trackEvent("viewed_sportsbook_selector", mapOf(
                    "source" to "prompt"
            ))

                    mvpView?.displaySportsbookSelector()
        } else {
                    // US users get the base URL saved for their sportsbook, or the "default" base
                    // if none is saved. Other countries use only the "default" base. A null or
                    // empty base falls back to referralLink.url.
                    val url = if (RegionConfig.countryCode() == "US") {
                            val sportsbookSpecificMgmLink =
                                    referralLink.mgmDeeplinkBaseURLs?.get(sportsbookId)
                            val defaultMgmLink =
                                    if (sportsbookSpecificMgmLink != null) null else referralLink.mgmDeeplinkBaseURLs?.get(
                                "default"
                            )
                            val mgmUrl = sportsbookSpecificMgmLink ?: defaultMgmLink

                            when {
                                // For example, with a base of "B", a deeplink path of "/p" and
                                // extra params of "?q", the URL is "B/p?q".
                                mgmUrl.isNotNullOrEmpty() -> mgmUrl + option.mgmDeeplinkPath + referralLink.mgmAdditionalParams
                                else -> referralLink.url
                            }
                        } else {
                            val defaultMgmLink = referralLink.mgmDeeplinkBaseURLs?.get("default")

                            when {
                                defaultMgmLink.isNotNullOrEmpty() -> defaultMgmLink + option.mgmDeeplinkPath + referralLink.mgmAdditionalParams
                                else -> referralLink.url
                            }
                        }

                    launchMgmDeeplink(url, odds, matchId, option, sport, locale)
        }
    }

    /**
     * Saves the chosen sportsbook on the server first. Only on success does it store the id
     * locally and launch the link built for that book, using the same base-URL fallback as the US
     * branch of openReferralLink.
     */
    private fun selectSportsbook(
        sportsBook: SportsBook,
        referralLink: ReferralLink,
        sport: String,
        matchId: String,
        option: PollOption,
        odds: String,
        locale: String
    ) {
        analytics.trackEvent("selected_sportsbook", mapOf(
                "sportsbook_id" to sportsBook.id,
                "source" to "prompt"
        ))

        mvpView?.showLoading(true)
        val chooseSportsbook = userUseCase.setPreferredSportsbook(sportsBook.id)
                .compose(SchedulerUtils.ioToMain<Void>())

        getDisposables().add(chooseSportsbook.subscribeBy(
                { error ->
                    mvpView?.showLoading(false)
                    Timber.e(error)
                    mvpView?.showError()
        },
                {
                    mvpView?.showLoading(false)
                    // Storing the id locally means later taps skip the selector, because
                    // openReferralLink finds a sportsbook id that is not blank.
                    mgmConfig.setSportsbookId(sportsBook.id)

                    val sportsbookSpecificMgmLink =
                            referralLink.mgmDeeplinkBaseURLs?.get(sportsBook.id)
                    val defaultMgmLink =
                            if (sportsbookSpecificMgmLink != null) null else referralLink.mgmDeeplinkBaseURLs?.get("default")
                    val mgmUrl = sportsbookSpecificMgmLink ?: defaultMgmLink

                    val link = when {
                        mgmUrl.isNotNullOrEmpty() -> mgmUrl + option.mgmDeeplinkPath + referralLink.mgmAdditionalParams
                        else -> referralLink.url
                    }

                    launchMgmDeeplink(link, odds, matchId, option, sport, locale)

        }))
        // Cleared as soon as the save starts, so the same deferred tap cannot be run twice.
        this.sportsBookCallback = null
    }

    /**
     * Logs the referral visit along with its decimal odds and the final URL, then passes the URL
     * through makeSafeURL before navigating.
     */
    private fun launchMgmDeeplink(
        link: String,
        odds: String,
        matchId: String,
        option: PollOption,
        sport: String,
        locale: String
    ) {
        analytics.trackEvent("visited_referral_link", mapOf(
                "match_id" to matchId,
                "team_name" to option.shortText,
                "odds" to odds,
                "odds_decimal" to option.odds?.decimal?.toFloat(),
                "sport" to sport,
                "source" to "fixtures_list",
                "locale" to locale,
                "referral_url" to link
        ))

        mvpView?.navigateToLink(link.makeSafeURL())
    }

    /**
     * Publishes the league id on urlSubject for the standings view to load, and enables back-press
     * handling so a back press can close the standings.
     */
    private fun showStandings(leagueId: String) {
        userHomeScreenState.urlSubject.onNext(leagueId)
        mvpView?.showStandings()
        mvpView?.setBackPressCallbackEnabled(true)
    }

    /**
     * Lists 61 consecutive days, starting 30 days before today, with each entry's id equal to its
     * index. The entry at index 30 is flagged as today, and the one equal to selectedId is flagged
     * as selected.
     */
    private fun displayCalendar(selectedId: Int) {
        val calendarItems = mutableListOf<CalendarItemEntity>()
        val beginDate = GregorianCalendar.getInstance()
        beginDate.time = Date()
        beginDate.add(Calendar.DAY_OF_YEAR, -(todaysDateId))
        val monthDateFormat = SimpleDateFormat("dd MMM", Locale.getDefault())
        // The range is inclusive, so with todaysDateId at 30 it covers ids 0 through 60.
        for (i: Int in 0..todaysDateId * 2) {
            val isSelected = i == selectedId
            val isToday = i == todaysDateId
            val dayOfWeek = beginDate.getDisplayName(
                Calendar.DAY_OF_WEEK,
                Calendar.SHORT,
                Locale.getDefault()
            )?.orEmpty() ?: ""
            val day = dayOfWeek.uppercase()
            val dateMonth = monthDateFormat.format(beginDate.time).uppercase()
            calendarItems.add(CalendarItemEntity(day, dateMonth, isSelected, isToday, i))
            // Advances one day for the next entry; DAY_OF_YEAR rolls over into the next month and
            // year.
            beginDate.add(Calendar.DAY_OF_YEAR, 1)
        }
        mvpView?.displayCalendar(calendarItems, selectedId)
    }

    fun dismissStandings() {
        hideStandings()
    }

    fun scrollFixturesToTopInstant() {
        mvpView?.instantScrollFixturesToTop()
    }

    /**
     * Runs the pending deferred tap only when both a sportsbook and a pending callback exist;
     * otherwise nothing happens.
     */
    fun onSportsbookSelected(sportsBook: SportsBook?) {
        runIfNonNull2(sportsBook, sportsBookCallback) { book, callback ->
            callback(book)
        }
    }

    /**
     * Maps forward to scrollCalendarLeft and backward to scrollCalendarRight.
     */
    fun scrollCalendar(forward: Boolean) {
        if (forward) mvpView?.scrollCalendarLeft() else mvpView?.scrollCalendarRight()
    }
}
