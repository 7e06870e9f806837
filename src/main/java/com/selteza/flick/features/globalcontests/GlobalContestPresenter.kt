/*
 * Loads one prediction contest and turns it into the ordered slides the view pages through: an
 * intro slide, one slide per question, and an end slide that offers either a sportsbook referral
 * for the user's best-odds pick or a plain sponsor logo. A closed contest the user neither entered
 * nor was challenged in gets a single slide instead. attachView starts loadContest, which combines
 * the sportsbook list, poll, participant and challenger streams and rebuilds all slides plus a
 * start index on each combined emission. Slides hold lambdas that call back into this presenter to
 * submit picks, open referral links (US users with no saved sportsbook go through a selector
 * first) or navigate. bettingReferralCallback is replaced on each emission and runs only when the
 * view reports a betting referral was opened.
 */
package com.selteza.flick.features.globalcontests

import com.selteza.flick.R
import com.selteza.flick.data.model.comms.SportType
import com.selteza.flick.data.model.entities.Odds
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollOption
import com.selteza.flick.data.model.entities.PollParticipant
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.data.model.entities.ReferralLink
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.data.repository.SportsBookRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.features.globalcontests.entities.Challenger
import com.selteza.flick.features.globalcontests.entities.GlobalContestEndstateEntity
import com.selteza.flick.features.globalcontests.entities.GlobalContestEndstateReferralEntity
import com.selteza.flick.features.globalcontests.entities.GlobalContestEntity
import com.selteza.flick.features.globalcontests.entities.GlobalContestFiveAnswerEntity
import com.selteza.flick.features.globalcontests.entities.IntroEntity
import com.selteza.flick.features.globalcontests.entities.NotEnteredEntity
import com.selteza.flick.util.RegionConfig
import com.selteza.flick.datetime.countdownString
import com.selteza.flick.datetime.formatPrice
import com.selteza.flick.datetime.formatTwoDecimals
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.datetime.makeSafeURL
import com.selteza.flick.util.runIfNonNull4
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * Every view call goes through mvpView?., so a slide callback or stream result that arrives while
 * mvpView is null does nothing.
 */
class GlobalContestPresenter(private val globalContestsUseCase: PollRepository,
                             private val sportsBookUseCase: SportsBookRepository,
                             private val userUseCase: FriendUserRepository) :
        BasePresenter<GlobalContestMvpView>() {

    /**
     * userId, userName and avatar are read once, when the presenter is built, so later preference
     * changes are not seen here, unlike stateCode below.
     */
    private val userId = globalContestsUseCase.dataManager.preferencesWrapper.userId
    private val userName = globalContestsUseCase.dataManager.preferencesWrapper.userName
    private val userAvatarUrl = globalContestsUseCase.dataManager.preferencesWrapper.avatar
    private val analytics = globalContestsUseCase.dataManager.analyticsWrapper
    // Read on each use: the sportsbook selector stores the choice under this key while the screen is open
    private val stateCode get() = globalContestsUseCase.dataManager.preferencesWrapper.sportsbookId
    /**
     * Same preferences object as above; after the server accepts a sportsbook choice, the id is
     * written here, and stateCode then reads it back.
     */
    private val sportsBookPreferences = globalContestsUseCase.dataManager.preferencesWrapper

    /**
     * A no-op until loadContest's first emission sets it, so runBettingReferralCallback does
     * nothing before the contest has loaded.
     */
    private var bettingReferralCallback: () -> Unit = {}
    
    /**
     * Slide for a closed contest the user never entered: its first action opens the leaderboard,
     * its second exits the contest.
     */
    private fun createContestCallbacks(): NotEnteredEntity {
        return NotEnteredEntity(::navigateToLeaderboard) { mvpView?.exitContest() }
    }

    /**
     * Finds the question whose user-selected option has the highest decimal odds. Missing odds
     * count as 0, and the comparison is strict, so ties keep the earlier question. If the user has
     * no pick with odds above 0, question stays null and the method returns null. Example: picks
     * at 1.5, 2.8 and 2.8 select the second question.
     */
    private fun buildQuestionSlide(questions: List<PollQuestion>, participant: PollParticipant, poll: Poll): GlobalContestEndstateReferralEntity? {
        var question: PollQuestion? = null
        var option: PollOption? = null

        // Country-specific referral link first, then the region-wide one.
        val referralLink = poll.referralLinks?.get(RegionConfig.countryCode())
                ?: poll.referralLinks?.get(RegionConfig.region())

        questions.forEach { tmpQuestion ->
            val tmpOption = tmpQuestion.options.values.firstOrNull { tmpOption ->
                tmpOption.id == participant.questions[tmpQuestion.id]?.answerId
            }
            // Odds of the best option so far; 0 before any option has been chosen.
            val questionOdds = option?.odds?.decimal ?: 0f
            val tmpOdds = tmpOption?.odds?.decimal ?: 0f
            if (questionOdds < tmpOdds) {
                question = tmpQuestion
                option = tmpOption
            }
        }

        var referralSlide: GlobalContestEndstateReferralEntity? = null
        // The slide is assigned only inside this block, so if any of the four values is null the
        // method returns null and loadContest falls back to the logo header.
        runIfNonNull4(question, option, option?.odds, referralLink) { nonNullQuestion, nonNullOption, nonNullOdds, nonNullLink ->
            val currency = getCurrencySymbol(poll)
            // Payout for a stake of 10, shown with the currency symbol and two decimals.
            val payout = calculatePayoutPoints(nonNullOdds)
            val formattedPayout = currency + formatTwoDecimals(payout)
            val region = getRegion()
            val formattedOdds = formatOddsText(nonNullOdds)
            // The first action opens the sportsbook for the chosen option; the second leaves for
            // the challenge-friends screen.
            referralSlide = GlobalContestEndstateReferralEntity(
                    nonNullLink.logo ?: "",
                    nonNullQuestion.text ?: "",
                    nonNullOption.text ?: "",
                    formattedOdds,
                    currency,
                    formattedPayout,
                    { openReferralForSportsbook(nonNullLink, region, formattedOdds, payout, nonNullOption, poll) },
                    { mvpView?.goToChallengeFriendsAndClose(poll.id, mvpView?.groupId, mvpView?.teamId, mvpView?.challengerId) }
            )
        }
        return referralSlide
    }

    /**
     * Used by the logo-only end slide: logs the visit and opens the plain referral URL with no
     * sportsbook deep link. It does nothing when the poll has no matching link or the link has no
     * URL.
     */
    private fun openReferralLink(poll: Poll, region: String) {
        val referralLink = poll.referralLinks?.get(RegionConfig.countryCode())
                ?: poll.referralLinks?.get(RegionConfig.region())
        referralLink?.url?.let { url ->
            analytics.trackEvent("visited_referral_link", mapOf(
                    "contest_id" to poll.id,
                    "group_id" to mvpView?.groupId,
                    "team_id" to mvpView?.teamId,
                    "sport" to poll.sportType,
                    "user_id" to userId,
                    "url" to url,
                    "source" to "make_picks",
                    "locale" to region))

            mvpView?.navigateToLinkInAttachedBrowser(url.makeSafeURL())
        }
    }

    // Europe is treated as one locale; elsewhere the country is used
    private fun getRegion() = when(RegionConfig.region()) {
        "EU" -> RegionConfig.region()
        else -> RegionConfig.countryCode()
    }

    /**
     * Emits at most one challenger. With no challengerId it emits an empty list once, so
     * combineLatest in loadContest still gets a value from this source and can emit. A null user
     * gives empty name and avatar strings.
     */
    private fun observeChallengerUsers(): Observable<List<Challenger>> {
        val challengerId = mvpView?.challengerId
        return challengerId?.let { id -> userUseCase.observeUser(id).map { user -> listOf(Challenger(id, user?.name ?: "", user?.avatarURL ?: "")) } }
                ?: Observable.just(emptyList())
    }

    /**
     * An EU region overrides the country. Outside US and GB, soccer contests show euros and all
     * other sports show dollars.
     */
    private fun getCurrencySymbol(poll: Poll): String {
        return if (RegionConfig.region() == "EU") {
            "\u20AC" // Euro
        } else when (RegionConfig.countryCode()) {
            "US" -> "$"
            "GB" -> "\u00A3" // Pound
            else -> if (poll.sportType == SportType.SOCCER.id) "\u20AC" else "$"
        }
    }

    /**
     * US shows American odds and GB shows fractional odds; each falls back to decimal when its
     * format is absent, and every other country gets decimal.
     */
    private fun formatOddsText(odds: Odds): String {
        return when(RegionConfig.countryCode()) {
            "US" -> {
                odds.americanDisplayString
                        ?: odds.decimal.toString()
            }
            "GB" -> {
                odds.fractional?.toDisplayString()
                        ?: odds.decimal.toString()
            }
            else -> {
                odds.decimal.toString()
            }
        }
    }

    /**
     * Total return on a stake of 10. GB 5/2 gives 5*10/2+10 = 35; US +150 gives 150*10/100+10 =
     * 25; US -200 gives 1000/200+10 = 15; otherwise decimal 2.5 gives 25. A US or GB poll lacking
     * its own format uses the decimal branch.
     */
    private fun calculatePayoutPoints(odds: Odds): Float {
        val fractionalOdds = odds.fractional
        val americanOdds = odds.american
        return if (RegionConfig.countryCode() == "GB" && fractionalOdds != null) {
            (fractionalOdds.numerator * 10f) / fractionalOdds.denominator + 10f
        } else if (RegionConfig.countryCode() == "US" && americanOdds != null && americanOdds >= 0) {
            americanOdds * 10f / 100 + 10f
        } else if (RegionConfig.countryCode() == "US" && americanOdds != null && americanOdds < 0) {
            (1000f / Math.abs(americanOdds)) + 10f
        } else {
            odds.decimal * 10f
        }
    }

    /**
     * A US user with no stored sportsbook id must pick one first. Otherwise the US looks up the
     * base deep link under the stored id, falling back to "default", and other countries use
     * "default". A non-empty base gets the option path and extra params appended; else the plain
     * referral URL is opened.
     */
    private fun openReferralForSportsbook(link: ReferralLink, region: String, odds: String, winnings: Float?, option: PollOption, poll: Poll) {
        if (RegionConfig.countryCode() == "US" && stateCode.isBlank()) {
            openSportsbookSelector(link, region, odds, winnings, option, poll)
        } else {
            val url = if (RegionConfig.countryCode() == "US") link.mgmDeeplinkBaseURLs?.get(stateCode)
                    ?: link.mgmDeeplinkBaseURLs?.get("default") else link.mgmDeeplinkBaseURLs?.get("default")

            trackAndOpenSportsbookLink(if (url.isNotNullOrEmpty()) {
                url + option.mgmDeeplinkPath + link.mgmAdditionalParams
            } else {
                link.url
            }, region, odds, winnings, poll)
        }
    }

    /**
     * The choice is saved on the server first. Only after completion is it stored locally and the
     * link built from the chosen id. On error the selector closes with an error, nothing opens,
     * and the local id stays blank, so the next tap shows the selector again.
     */
    private fun openSportsbookSelector(link: ReferralLink, region: String, odds: String, winnings: Float?, option: PollOption, poll: Poll) {
        analytics.trackEvent("viewed_sportsbook_selector", mapOf("source" to "prompt"))
        mvpView?.displaySportsbookSelector { sportsBook ->
            analytics.trackEvent("selected_sportsbook", mapOf("sportsbook_id" to sportsBook.id, "source" to "prompt"))
            mvpView?.showLoading(true)
            val selectedSportsbook = userUseCase.setPreferredSportsbook(sportsBook.id)
                    .compose(SchedulerUtils.ioToMain<Void>())

            // Held in compositeDisposable so the request is disposed together with the presenter's
            // other subscriptions.
            compositeDisposable.add(
                    selectedSportsbook.subscribeBy(
                            onError = {
                                mvpView?.showLoading(false)
                                Timber.e(it)
                                mvpView?.hideSportsbookSelector()
                                mvpView?.showErrorLoadingPolls()
                            },
                            onComplete = {
                                mvpView?.showLoading(false)
                                sportsBookPreferences.setSportsbookId(sportsBook.id)
                                mvpView?.hideSportsbookSelector()
                                val currentLink = link.mgmDeeplinkBaseURLs
                                        ?.get(sportsBook.id)
                                        ?: link.mgmDeeplinkBaseURLs
                                        ?.get("default")

                                trackAndOpenSportsbookLink(if (currentLink.isNotNullOrEmpty()) {
                                    currentLink + option.mgmDeeplinkPath + link.mgmAdditionalParams
                                } else link.url, region, odds, winnings, poll)
                            }))
        }
    }

    /**
     * Same visit event as openReferralLink, plus the displayed odds and the payout, logged before
     * the browser opens.
     */
    private fun trackAndOpenSportsbookLink(url: String, region: String, odds: String, winnings: Float?, poll: Poll) {
        analytics.trackEvent("visited_referral_link", mapOf(
                "contest_id" to poll.id,
                "group_id" to mvpView?.groupId,
                "team_id" to mvpView?.teamId,
                "sport" to poll.sportType,
                "user_id" to userId,
                "url" to url,
                "source" to "make_picks",
                "locale" to region,
                "odds" to odds,
                "winnings" to winnings))
        mvpView?.navigateToLinkInAttachedBrowser(url.makeSafeURL())
    }

    /**
     * Does nothing when the view has no contestId.
     */
    private fun navigateToLeaderboard() {
        mvpView?.contestId?.let { contestId ->
            mvpView?.navigateToLeaderboard(contestId, mvpView?.groupId, mvpView?.teamId)
        }
    }

    /**
     * combineLatest waits until all four sources have emitted, then recombines on any later
     * change. The sportsbook list is ignored but still delays the first emission. A null poll or
     * participant makes it!! throw, which reaches onError, so the view shows an error and exits.
     */
    private fun loadContest(contestId: String) {
        mvpView?.showLoading(true)

        val contestSlides = Observables.combineLatest(sportsBookUseCase.getSportsBooks(), globalContestsUseCase.observePoll(contestId).map { it!! },
                globalContestsUseCase.observePollParticipant(contestId, userId).map { it!! }, observeChallengerUsers())
                { _, poll, participant, challengers ->
                    if ((poll.status != Poll.PollState.active && poll.isCompleted) || poll.userEntryIncompleteOnContestClose) {
                        // Closed contest or incomplete entry: leave for the challenge friends screen
                        mvpView?.goToChallengeFriendsAndClose(contestId, mvpView?.groupId, mvpView?.teamId, mvpView?.challengerId)
                    }

                    // Replaced on each emission so it always uses the latest poll id.
                    bettingReferralCallback = { mvpView?.goToChallengeFriendsAndClose(poll.id, mvpView?.groupId, mvpView?.teamId, mvpView?.challengerId) }

                    val allGlobalContestEntities = mutableListOf<GlobalContestEntity>()
                    val answeredCount = participant.questions.size
                    // Index of the slide to open: the intro is slide 0 and question slides start
                    // at 1, so with 2 of 3 questions answered the start is 3, the first unanswered
                    // question.
                    val slideIndexStart = if (answeredCount == 0) 0 else answeredCount + 1

                    // Show the contest slides unless it is closed and the user neither entered nor was challenged
                    if ((poll.status == Poll.PollState.active || participant.doesExist || challengers.isNotEmpty())) {
                        // Only the first challenger is shown on the intro.
                        allGlobalContestEntities.add(buildContestDetails(poll, challengers.getOrNull(0)))

                        // Question keys are sorted as integers, so "10" comes after "2". A key
                        // that is not a number throws, and the error goes to onError.
                        poll.questions.toSortedMap(compareBy{it.toInt()}).values.forEachIndexed { index, question ->
                            val userSelectedAnswerId = participant.questions[question.id]?.answerId

                            allGlobalContestEntities.add(
                                GlobalContestFiveAnswerEntity.create(
                                    poll,
                                    question,
                                    userSelectedAnswerId,
                                    R.string.global_contest_next,
                                    { optionId ->
                                        submitPicks(poll, poll.id, question.id, optionId,
                                            userId, userName, userAvatarUrl, poll.questions.size - 1 == index)
                                    })
                            )
                        }

                        // Questions where at least one option has odds; only these can produce a
                        // referral slide.
                        val questionsWithOdds = poll.questions.values.filter { question ->
                            question.options.values.any { option -> option.odds != null }
                        }

                        if (questionsWithOdds.isNotEmpty()) {
                            // Falls back to the logo header when no answered pick has odds above
                            // 0. If the poll has no logo either, no end slide is added.
                            val deepestQuestion = buildQuestionSlide(questionsWithOdds, participant, poll)
                            if (deepestQuestion != null) {
                                allGlobalContestEntities.add(deepestQuestion)
                            } else {
                                val contestHeader = buildContestHeader(poll)
                                if (contestHeader != null) allGlobalContestEntities.add(contestHeader)
                            }
                        } else {
                            val contestHeader = buildContestHeader(poll)
                            if (contestHeader != null) allGlobalContestEntities.add(contestHeader)
                        }
                    } else {
                        // Closed contest the user never entered
                        allGlobalContestEntities.add(createContestCallbacks())
                    }

                    allGlobalContestEntities to slideIndexStart
                }
                .distinctUntilChanged()
                .compose(SchedulerUtils.ioToMain())

        // Errors show a message and exit; each emission hides loading and replaces the displayed
        // slides.
        compositeDisposable.add(contestSlides.subscribeBy(
                onError = { error ->
                    mvpView?.showLoading(false)
                    mvpView?.showErrorLoadingPolls()
                    mvpView?.exitContest()
                    Timber.e(error)
                },
                onNext = { (allEntities, slideIndex) ->
                    mvpView?.showLoading(false)
                    mvpView?.displaySlideEntities(allEntities, slideIndex)
                }))
    }

    /**
     * Shows a spinner while the vote is sent. On success it logs the vote with the option's
     * points; on failure it shows the error message.
     */
    private fun submitPicks(poll: Poll, contestId: String, questionId: String, optionId: String, userId: String,
                            userName: String, userAvatarUrl: String, isLastQuestion: Boolean) {
        mvpView?.showContestSpinner()
        val voteSubmission = globalContestsUseCase
                .submitVote(poll.type, contestId, questionId, optionId, userId, userName, userAvatarUrl, isLastQuestion)
                .compose(SchedulerUtils.ioToMain<Void>())
        voteSubmission.subscribeBy(
                onError = { error ->
                    mvpView?.hideContestSpinner()
                    mvpView?.showErrorLoadingPolls()
                    Timber.e(error)
                },
                onComplete = {
                    mvpView?.hideContestSpinner()
                    val question = poll.questions[questionId]
                    val option = question?.options?.get(optionId)

                    analytics.trackEvent("voted_on_global_contest", mapOf(
                            "contest_id" to contestId,
                            "user_id" to userId,
                            "group_id" to mvpView?.groupId,
                            "team_id" to mvpView?.teamId,
                            "sport" to poll.sportType,
                            "question_id" to questionId,
                            "option_id" to option?.id,
                            "points" to option?.points?.toInt(),
                            "number_of_questions" to poll.questions.size))
                })
    }

    /**
     * Null when the poll has no matching referral link or the link has no logo. Its first action
     * opens the plain referral link; its second goes to the challenge-friends screen.
     */
    private fun buildContestHeader(poll: Poll): GlobalContestEndstateEntity? {
        val referralLink = poll.referralLinks?.get(RegionConfig.countryCode())
                ?: poll.referralLinks?.get(RegionConfig.region())

        return referralLink?.logo?.let { logo ->
            GlobalContestEndstateEntity(
                logo,
                { openReferralLink(poll, getRegion()) }) {
                mvpView?.goToChallengeFriendsAndClose(poll.id, mvpView?.groupId, mvpView?.teamId, mvpView?.challengerId)
            }
        }
    }

    /**
     * Soccer lists the home logo first; other sports list the away logo first. Only an active poll
     * can be entered.
     */
    private fun buildContestDetails(poll: Poll, challenger: Challenger?): IntroEntity {
        val canEnter = poll.status == Poll.PollState.active
        return IntroEntity(
            poll.title ?: "",
            formatPrice(poll.firstPrize),
            formatPrice(poll.jackpotPrize),
            poll.closingDate?.countdownString(true) ?: "",
            if (poll.sportType == SportType.SOCCER.id) poll.homeLogoURL ?: "" else poll.awayLogoURL
            ?: "",
            if (poll.sportType == SportType.SOCCER.id) poll.awayLogoURL ?: "" else poll.homeLogoURL
            ?: "",
            challenger,
            canEnter,
            {
                // Slide 1 is the first question slide.
                if (canEnter) mvpView?.progressToSlide(1) else mvpView?.exitContest()
            },
            { poll.termsAndConditionsURL?.let { url -> mvpView?.navigateToLink(url.makeSafeURL()) }}) { mvpView?.exitContest() }
    }

    /**
     * Runs the latest callback only when the view reports a betting referral was opened.
     */
    fun runBettingReferralCallback() {
        if (mvpView?.hasOpenedBettingReferral == true) {
            bettingReferralCallback()
        }
    }

    override fun attachView(mvpView: GlobalContestMvpView) {
        super.attachView(mvpView)
        // Runs after super.attachView because loadContest and observeChallengerUsers read mvpView.
        loadContest(mvpView.contestId)
        // The view event is skipped for contests flagged as closed and not entered.
        if (!mvpView.isClosedAndNotEntered) {
            analytics.trackEvent("viewed_global_contest", mapOf(
                    "contest_id" to mvpView.contestId,
                    "group_id" to mvpView.groupId,
                    "team_id" to mvpView.teamId,
                    "sport" to mvpView.sportType,
                    "user_id" to userId,
                    "type" to Poll.PollType.global_predictions.name,
                    "challenger_id" to mvpView.challengerId))
        }
    }
}
