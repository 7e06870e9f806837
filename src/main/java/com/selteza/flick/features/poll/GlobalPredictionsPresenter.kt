/*
 * Runs a prediction poll screen. On attach it caches the view's ids, logs a view event and
 * subscribes to a combined stream of sportsbooks, the poll and the user's participant record. Each
 * emission becomes a list of question slides, plus at most one end-state slide. The first result
 * picks the starting slide; later results refresh, reveal results or scroll forward. The view
 * reports the visible slide through setCurrentQuestionIndex, and that index drives the header
 * text, navigation and which question an answer is sent for. Referral links open directly, or, in
 * the US with no stored sportsbook, only after the chosen sportsbook is saved.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.R
import com.selteza.flick.data.model.comms.SportType
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollOption
import com.selteza.flick.data.model.entities.PollParticipant
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.data.model.entities.ReferralLink
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.data.repository.SportsBookRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.util.RegionConfig
import com.selteza.flick.datetime.countdownString
import com.selteza.flick.datetime.formatCents
import com.selteza.flick.datetime.formatTwoDecimals
import com.selteza.flick.datetime.isValidUrl
import com.selteza.flick.datetime.makeSafeURL
import com.selteza.flick.datetime.parseRoundedFloat
import com.selteza.flick.util.runIfNonNull3
import com.selteza.flick.util.runIfNonNull4
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.roundToInt

class GlobalPredictionsPresenter(
    private val globalContestsUseCase: PollRepository,
    private val sportsBookUseCase: SportsBookRepository,
    private val userUseCase: FriendUserRepository,
    groupUseCase: UserGroupRepository,
) : BasePresenter<GlobalPredictionsMvpView>() {
    /**
     * Analytics and preferences both come from the poll repository's dataManager rather than from
     * separate constructor arguments.
     */
    private val analytics = globalContestsUseCase.dataManager.analyticsWrapper
    private val preferences = globalContestsUseCase.dataManager.preferencesWrapper
    /**
     * These preference values are read once, when the presenter is created; the sportsbook is read
     * on each use, because the selector stores the choice while the screen is open.
     */
    private val userId: String = preferences.userId
    private val sportsbookKey: String get() = preferences.sportsbookId
    private val avatarUrl = preferences.avatar
    private val userName = preferences.userName
    /**
     * Null until the first combined emission, so submitAnswer and openTermsAndConditions do
     * nothing before the poll has loaded.
     */
    private var poll: Poll? = null
    /**
     * Set only from the view. It is sent as the question key when answering and is the base for
     * previous/next navigation; a value equal to the question count means the end-state slide is
     * showing.
     */
    private var pollQuestionIndex: Int = 0

    /**
     * Null until the first emission; the subscriber in loadPoll uses this to choose between
     * building the slides and updating them.
     */
    private var combinedPollData: CombinePollDataResult? = null

    /**
     * True from the intro dialog in resolveInitialSlide until hideIntro, and while true the header
     * shows no question number.
     */
    private var introShown = false

    /**
     * Assigned in attachView, so openLeaderboard before any attach throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var pollId: String
    private var groupId: String? = null
    private var teamId: String? = null

    /**
     * Null before the first emission, and includes the end-state slide when one was added.
     */
    val slides: List<SlideEntity>?
        get() = combinedPollData?.questionSlides

    /**
     * Logs the referral visit with the locale, odds text and winnings shown on the end state, then
     * opens the URL after passing it through makeSafeURL. Both branches of openSportsbookLink end
     * here.
     */
    private fun openReferralLink(
        url: String,
        locale: String,
        oddsString: String,
        winnings: Float,
    ) {
        analytics.trackEvent("visited_referral_link",
            mapOf(
                "contest_id" to mvpView?.pollId,
                "group_id" to mvpView?.groupId,
                "team_id" to mvpView?.teamId,
                "sport" to mvpView?.sportType,
                "user_id" to userId,
                "url" to url,
                "source" to "make_picks",
                "locale" to locale,
                "odds" to oddsString,
                "winnings" to winnings,
            ))
        mvpView?.navigateToLink(url.makeSafeURL())
    }

    /**
     * combineLatest emits only after all three sources have emitted once, then again whenever any
     * of them changes. The !! maps turn a null poll or participant into a NullPointerException,
     * which ends the stream and is only logged.
     */
    private fun loadPoll(pollId: String) {
        // Initialise all question and result slides

        compositeDisposable.add(
            Observables.combineLatest(
                sportsBookUseCase.getSportsBooks(),
                globalContestsUseCase.observePoll(pollId).map { it!! },
                globalContestsUseCase.observePollParticipant(pollId, userId).map { it!! }
            ) { sportsBookPages, poll, participant ->
                val questionSlides = mutableListOf<SlideEntity>()

                // These writes mutate the emitted Poll. It counts as completed only when the
                // participant record exists and holds an answer for every question.
                poll.isCompleted =
                    participant.doesExist && participant.questions.size == poll.questions.size
                poll.score = participant.score
                poll.points = participant.points

                val hasNotParticipated = !participant.doesExist
                var showEndState = false

                // Question keys are sorted as integers, so "2" comes before "10"; a key that is
                // not numeric makes toInt throw a NumberFormatException.
                for ((i, question) in poll.questions.toSortedMap(compareBy { it.toInt() })
                    .values.withIndex()) {
                    val participantQuestion = participant.questions[question.id]
                    val isNotFirstQuestion = i != 0
                    // This is false only for an unanswered question while the poll is active. That
                    // slide is added without results and the loop stops, so an active poll shows
                    // the answered questions plus the first open one, while any other status shows
                    // every question with results.
                    val showEndStateNow =
                        !(participantQuestion == null && poll.status == Poll.PollState.active)
                    showEndState = showEndStateNow

                    questionSlides += prepareQuestionSlide(
                        QuestionSlideEntity(poll, question, participantQuestion,
                            avatarUrl,
                            showEndStateNow,
                            isNotFirstQuestion,
                            showEndStateNow)
                    ).also {
                        // This relies on isOwnAnswer, which prepareQuestionSlide sets only on
                        // result slides, so a question still awaiting an answer never shows as
                        // correct.
                        it.showIsCorrect = question.options.values.any { option ->
                            option.isOwnAnswer && option.correct == true
                        }
                    }

                    if (!showEndStateNow) {
                        break
                    }
                }

                // Show the end state once every question slide has been added
                if (showEndState && questionSlides.size == poll.questions.size) {
                    // The end state is added only when every question slide has been built.
                    val bestOddsGlobalPredictionQuestions =
                        poll.questions.values.filter { question ->
                            question.options.values.any { options -> options.odds != null }
                        }
                    // Questions with odds allow the referral end state with the best odds while the poll is active or ended
                    val showBestOddsEndstate =
                        bestOddsGlobalPredictionQuestions.isNotEmpty() && (poll.status == Poll.PollState.active || poll.status == Poll.PollState.ended)
                    // The best-odds slide wins if it can be built. Otherwise: resolved or archived
                    // with participation gives the leaderboard; any other status gives the
                    // referral state if links exist; resolved or archived without participation
                    // also gives the leaderboard. For example, a resolved poll the user skipped
                    // ends in the last branch with isUnstarted true.
                    val endstate =
                        (if (showBestOddsEndstate) buildBestOddsSlideFor(bestOddsGlobalPredictionQuestions,
                            participant,
                            poll) else null)
                            ?: if (!hasNotParticipated && (poll.status == Poll.PollState.resolved || poll.status == Poll.PollState.archived)) {
                                GlobalPredictionsEndstateEntity(poll,
                                    avatarUrl,
                                    canViewLeaderboard = true,
                                    isUnstarted = hasNotParticipated,
                                    showReferralState = false)
                            } else if (poll.status != Poll.PollState.resolved && poll.status != Poll.PollState.archived) {
                                if (poll.referralLinks.isNullOrEmpty()) {
                                    GlobalPredictionsEndstateEntity(poll,
                                        avatarUrl,
                                        canViewLeaderboard = false,
                                        isUnstarted = hasNotParticipated,
                                        showReferralState = false)
                                } else {
                                    GlobalPredictionsEndstateEntity(poll,
                                        avatarUrl,
                                        canViewLeaderboard = false,
                                        isUnstarted = hasNotParticipated,
                                        showReferralState = true)
                                }
                            } else {
                                GlobalPredictionsEndstateEntity(poll,
                                    avatarUrl,
                                    canViewLeaderboard = true,
                                    isUnstarted = hasNotParticipated,
                                    showReferralState = false)
                            }
                    questionSlides += endstate
                }

                // distinctUntilChanged compares these data-class results, so a recomputation equal
                // to the previous one (by the equals of Poll and the slide types) never reaches
                // the subscriber.
                CombinePollDataResult(poll, questionSlides)
            }
                .distinctUntilChanged()
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(onError = { t ->
                    Timber.e(t)
                }) { result ->
                    result.poll.backgroundImageURL?.let { mvpView?.showBackgroundImage(it) }
                    // Update the state of the slides if the data has changed
                    if (combinedPollData != null) {
                        // An equal slide count means no new slide appeared, so only content
                        // changes matter. A different count means an answer was recorded. For
                        // example, [Q1 results, Q2] becoming [Q1 results, Q2 results, Q3] reveals
                        // slide 1, then moves to slide 2 after one second.
                        if (combinedPollData?.questionSlides?.size == result.questionSlides.size) {
                            if (questionsChanged(result.questionSlides, combinedPollData?.questionSlides)) {
                                // Since questions may change (or be hidden) re-load the slides completely
                                mvpView?.updateAllSlides()
                            } else if (result.poll.status == Poll.PollState.ended) {
                                // With unchanged questions, only an ended poll refreshes its
                                // header text.
                                mvpView?.showPollQuestionNumber(getQuestionNumberTextFor(result))
                            }
                        } else {
                            // Show results for the last answered question
                            val targetSlideIndex = result.questionSlides.indexOfLast {
                                // If no slide shows results, indexOfLast gives -1 and the delayed
                                // scroll goes to slide 0.
                                it is QuestionSlideEntity && it.showResults
                            }

                            mvpView?.showResultsForSlide(targetSlideIndex)

                            // Scroll to the next slide after a short delay
                            Completable.timer(1000,
                                TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeBy(onComplete = { mvpView?.navigateToSlide(targetSlideIndex + 1) })
                        }
                    } else {
                        // This runs on the first emission only; it picks the starting slide and
                        // may show the intro.
                        initialiseSlides(resolveInitialSlide(result))
                    }

                    // The result is stored after the comparison so the next emission is compared
                    // with this one.
                    this.combinedPollData = result
                    this.poll = result.poll
                })
    }

    private fun initialiseSlides(questionIndex: Int) {
        mvpView?.initialiseQuestionSlides(questionIndex)
    }

    /**
     * Mutates the question and its options in place. Votes are always totalled, but the own-answer
     * mark and percentages are set only on result slides.
     */
    private fun prepareQuestionSlide(slide: QuestionSlideEntity): QuestionSlideEntity {
        // Get number of votes to calculate poll percentages
        slide.pollQuestion.votes = slide.pollQuestion.options.values.sumBy { it.votes }

        if (slide.showResults) {
            // Mark the user's own answer with their avatar
            slide.pollQuestion.options.filter { it.key == slide.pollParticipantQuestion?.answerId }
                .forEach {
                    // The participant's answerId is matched against option map keys, not option
                    // ids.
                    it.value.isOwnAnswer = true
                    it.value.avatarURL = slide.ownAvatarURL
                }

            slide.pollQuestion.options.forEach {
                // A zero total would give NaN, and roundToInt throws on NaN, so every option gets
                // 0 instead.
                if (slide.pollQuestion.votes == 0) {
                    it.value.votePercentage = 0
                } else {
                    // Each share is rounded separately. For example, votes of 1 and 2 give 33 and
                    // 67; the rounded shares need not add up to 100.
                    it.value.votePercentage =
                        (it.value.votes.toDouble() / slide.pollQuestion.votes * 100).roundToInt()
                }
            }
        }
        return slide
    }

    /**
     * Called only when both lists have the same size, so get(i) stays in range. Only pairs of
     * question slides are compared, by question text and options map; end-state slides are
     * ignored.
     */
    private fun questionsChanged(
        newSlides: List<SlideEntity>,
        oldSlides: List<SlideEntity>?,
    ): Boolean {
        newSlides.forEachIndexed { i, newSlide ->
            val oldSlide = oldSlides?.get(i)
            if (newSlide is QuestionSlideEntity && oldSlide is QuestionSlideEntity) {
                if (newSlide.pollQuestion.text != oldSlide.pollQuestion.text ||
                    newSlide.pollQuestion.options != oldSlide.pollQuestion.options
                ) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns null when the user answered no option with positive decimal odds, when the chosen
     * option has no odds, or when no referral link matches the country or region; the caller then
     * falls back to the plain end states.
     */
    private fun buildBestOddsSlideFor(
        list: List<PollQuestion>,
        participant: PollParticipant,
        poll: Poll,
    ): GlobalPredictionsReferralEndstateEntity? {
        var referralEndstate: GlobalPredictionsReferralEndstateEntity? = null
        var bestQuestion: PollQuestion? = null
        var bestUserOption: PollOption? = null

        list.forEach {
            // Pick the user's answer with the highest decimal odds
            val currentUserOption =
                it.options.values.firstOrNull { option -> option.id == participant.questions[it.id]?.answerId }
            // Strict comparison starting from 0 means ties keep the earlier question, and
            // unanswered questions or options without odds can never be picked.
            if ((bestUserOption?.odds?.decimal ?: 0f) < (currentUserOption?.odds?.decimal ?: 0f)) {
                bestQuestion = it
                bestUserOption = currentUserOption
            }
        }

        // A link for the country code is preferred over one for the region.
        val referralLink = poll.referralLinks?.get(RegionConfig.countryCode())
            ?: poll.referralLinks?.get(RegionConfig.region())

        runIfNonNull4(bestQuestion, bestUserOption, bestUserOption?.odds, referralLink) {
            question, option, odds, referralLinkDataClass ->
            val oddsText = when (RegionConfig.countryCode()) {
                "US" -> {
                    odds.americanDisplayString ?: odds.decimal.toString()
                }
                "GB" -> {
                    odds.fractional?.toDisplayString() ?: odds.decimal.toString()
                }
                else -> {
                    odds.decimal.toString()
                }
            }

            // The total return on a stake of 10, stake included. GB 5/2 gives 10 + 50/2 = 35; US
            // +150 gives 10 + 1500/100 = 25; US -200 gives 10 + 1000/200 = 15; decimal 2.5 gives
            // 25.
            val expectedWinningsUnit = 10f
            val expectedWinningsCount = when (RegionConfig.countryCode()) {
                "GB" -> {
                    odds.fractional?.let { fractional ->
                        expectedWinningsUnit + ((fractional.numerator * expectedWinningsUnit) / fractional.denominator)
                    } ?: (expectedWinningsUnit * odds.decimal)
                }
                "US" -> {
                    odds.american?.let { american ->
                        when {
                            american >= 0 -> expectedWinningsUnit + (american * expectedWinningsUnit) / 100
                            else -> expectedWinningsUnit + (100 * expectedWinningsUnit) / abs(american)
                        }
                    } ?: (expectedWinningsUnit * odds.decimal)
                }
                else -> {
                    expectedWinningsUnit * odds.decimal
                }
            }

            // EU region is checked before the country. Unlisted countries get the euro for soccer
            // and the dollar otherwise.
            val currency = when {
                RegionConfig.region() == "EU" -> {
                    "€"
                }
                RegionConfig.countryCode() == "US" -> {
                    "$"
                }
                RegionConfig.countryCode() == "GB" -> {
                    "£"
                }
                else -> {
                    if (poll.sportType == SportType.SOCCER.id) {
                        "€"
                    } else {
                        "$"
                    }
                }
            }

            // Soccer puts the home logo first and other sports put the away logo first, the same
            // order as the intro view. The locale is the region for EU and the country code
            // otherwise.
            referralEndstate = GlobalPredictionsReferralEndstateEntity(poll,
                avatarUrl,
                question,
                option,
                oddsText,
                currency,
                currency + formatTwoDecimals(expectedWinningsCount),
                referralLinkDataClass,
                if (poll.sportType == SportType.SOCCER.id) {
                    poll.homeLogoURL ?: ""
                } else {
                    poll.awayLogoURL ?: ""
                },
                if (poll.sportType == SportType.SOCCER.id) {
                    poll.awayLogoURL ?: ""
                } else {
                    poll.homeLogoURL ?: ""
                },
                if (RegionConfig.region() == "EU") {
                    RegionConfig.region()
                } else {
                    RegionConfig.countryCode()
                },
                parseRoundedFloat(expectedWinningsCount))
        }
        return referralEndstate
    }

    /**
     * An active, incomplete poll starts on its last slide, which is the first unanswered question;
     * any other poll starts at 0.
     */
    private fun resolveInitialSlide(data: CombinePollDataResult): Int {
        var targetCheckpointSlide = if (!data.poll.isCompleted && data.poll.status == Poll.PollState.active) {
            data.questionSlides.indexOf(data.questionSlides.last())
        } else {
            0
        }

        // Show intro dialog
        if (targetCheckpointSlide == 0 && !data.poll.isCompleted && data.poll.status == Poll.PollState.active) {
            val poll = data.poll
            mvpView?.apply {
                showIntroView(
                    poll.title ?: "",
                    poll.closingDate?.let { it.countdownString(true) } ?: "",
                    (if (poll.sportType == SportType.SOCCER.id) poll.homeLogoURL else poll.awayLogoURL) ?: "",
                    (if (poll.sportType == SportType.SOCCER.id) poll.awayLogoURL else poll.homeLogoURL) ?: "",
                    formatCents(poll.firstPrize),
                    formatCents(poll.jackpotPrize)
                )
            }
            introShown = true
            // The header is computed after introShown is set, so it carries no question number.
            mvpView?.showPollQuestionNumber(getQuestionNumberTextFor(data))
        }
        return targetCheckpointSlide
    }

    private fun getQuestionNumberTextFor(data: CombinePollDataResult): String {
        // True only while the end-state slide is current.
        val isLast = pollQuestionIndex == data.poll.questions.size
        val text: String? = when {
            isLast && data.poll.status == Poll.PollState.resolved -> {
                mvpView?.getString(R.string.results)
            }
            isLast -> {
                mvpView?.getString(R.string.flick_picks)
            }
            introShown -> {
                mvpView?.getString(R.string.flick_picks)
            }
            else -> {
                mvpView?.getString(R.string.question)
            }
        }

        // For example, with 3 questions, index 1 and no intro, the header is the question label
        // followed by poll_question_number formatted with 2 and 3.
        val questionNumberText = if (data.poll.questions.size == 1 || isLast || introShown) {
            ""
        } else {
            (mvpView?.getString(R.string.poll_question_number)
                ?: "").format(pollQuestionIndex + 1, data.poll.questions.size)
        }

        return "$text $questionNumberText"
    }

    /**
     * Show the next question
     */
    fun navigateToNextSlide() {
        // The target is relative to the index last reported by the view, and no bounds are checked
        // here.
        mvpView?.navigateToSlide(pollQuestionIndex + 1)
    }

    /**
     * When there is no view, displayingSelector is null and neither branch runs.
     */
    fun handleBack() {
        val displayingSelector = mvpView?.isDisplayingSportsbookSelect
        if (displayingSelector == true) {
            mvpView?.hideSportsbookSelector()
        } else if (displayingSelector == false) {
            mvpView?.finishActivity()
        }
    }

    fun navigateToPreviousSlide() {
        mvpView?.navigateToSlide(pollQuestionIndex - 1)
    }

    /**
     * Submit an answer
     */
    fun submitAnswer(optionIndex: Int) {
        // Does nothing until the poll, the combined data and the view all exist. The current slide
        // index becomes the question key and the option index becomes the option key.
        runIfNonNull3(poll, combinedPollData, mvpView) { safePoll, safeCombinePollData, safeMvpView ->
            submitPicks(safePoll,
                safeMvpView.pollId,
                pollQuestionIndex.toString(),
                optionIndex.toString(),
                userId,
                userName,
                avatarUrl,
                isFinalQuestion = pollQuestionIndex == safePoll.questions.size - 1)
        }
    }

    /**
     * The header can only be recomputed after the first emission, because it needs the combined
     * data.
     */
    fun setCurrentQuestionIndex(questionIndex: Int) {
        pollQuestionIndex = questionIndex
        combinedPollData?.let {
            mvpView?.showPollQuestionNumber(getQuestionNumberTextFor(it))
        }
    }

    /**
     * A US user without a stored sportsbook must pick one first; otherwise the link opens at once.
     * In both paths, a valid base URL is joined with the option's deep-link path and the extra
     * params, and anything else falls back to the plain referral url.
     */
    fun openSportsbookLink(
        referralLink: ReferralLink,
        locale: String,
        oddsString: String,
        winnings: Float,
        referralOption: PollOption,
    ) {
        if (RegionConfig.countryCode() == "US" && sportsbookKey.isBlank()) {
            // Needs User to Select Sportsbook
            analytics.trackEvent("viewed_sportsbook_selector",
                mapOf("source" to "prompt"))
            mvpView?.displaySportsbookSelector { sportsBook ->
                analytics.trackEvent("selected_sportsbook",
                    mapOf(
                        "sportsbook_id" to sportsBook.id,
                        "source" to "prompt",
                    ))
                mvpView?.updateSelectedSportsbookState(true)
                // The choice is stored locally only after the server call completes, so the next
                // call skips the selector. On error the selector closes and no link opens.
                compositeDisposable.add(userUseCase.setPreferredSportsbook(sportsBook.id)
                    .compose(SchedulerUtils.ioToMain<Void>()).subscribeBy(onError = {
                        mvpView?.updateSelectedSportsbookState(false)
                        Timber.e(it)
                        mvpView?.hideSportsbookSelector()
                        mvpView?.showGeneralErrorMessage()
                    }, onComplete = {
                        mvpView?.updateSelectedSportsbookState(false)
                        preferences.setSportsbookId(sportsBook.id)
                        mvpView?.hideSportsbookSelector()
                        val baseUrl = referralLink.mgmDeeplinkBaseURLs?.get(sportsBook.id)
                            ?: referralLink.mgmDeeplinkBaseURLs?.get("default")

                        openReferralLink(if (isValidUrl(baseUrl)) {
                            baseUrl + referralOption.mgmDeeplinkPath + referralLink.mgmAdditionalParams
                        } else {
                            referralLink.url
                        },
                            locale,
                            oddsString,
                            winnings)
                    }))
            }
        } else {
            // Outside the US the stored sportsbook is ignored and only the "default" base is used.
            val baseUrl = if (RegionConfig.countryCode() == "US") {
                referralLink.mgmDeeplinkBaseURLs?.get(sportsbookKey)
                    ?: referralLink.mgmDeeplinkBaseURLs?.get("default")
            } else {
                referralLink.mgmDeeplinkBaseURLs?.get("default")
            }

            openReferralLink(if (isValidUrl(baseUrl)) {
                baseUrl + referralOption.mgmDeeplinkPath + referralLink.mgmAdditionalParams
            } else {
                referralLink.url
            },
                locale,
                oddsString,
                winnings)
        }
    }

    /**
     * Logs the same event as openReferralLink but without locale, odds or winnings.
     */
    fun openLink(link: String) {
        analytics.trackEvent("visited_referral_link",
            mapOf(
                "contest_id" to mvpView?.pollId,
                "group_id" to mvpView?.groupId,
                "team_id" to mvpView?.teamId,
                "sport" to mvpView?.sportType,
                "user_id" to userId,
                "url" to link,
                "source" to "make_picks",
            ))
        mvpView?.navigateToLink(link.makeSafeURL())
    }

    fun hideIntro() {
        // The flag is cleared before the header is recomputed, so the question number shows again.
        introShown = false
        mvpView?.hideIntroView()
        combinedPollData?.let {
            mvpView?.showPollQuestionNumber(getQuestionNumberTextFor(it))
        }
    }

    /**
     * Opens current Tournament terms & conditions
     */
    fun openTermsAndConditions() {
        poll?.termsAndConditionsURL?.let { mvpView?.navigateToLink(it.makeSafeURL()) }
    }

    fun checkSlideType(index: Int) {
        val isQuestionSlide = slides?.get(index) is QuestionSlideEntity
    }

    /**
     * Uses the ids cached in attachView, not the view's current values.
     */
    fun openLeaderboard() {
        mvpView?.navigateToLeaderboard(pollId, groupId, teamId)
    }

    /**
     * Data-class equality here is what distinctUntilChanged in loadPoll depends on.
     */
    data class CombinePollDataResult(val poll: Poll, val questionSlides: List<SlideEntity>)

    private fun submitPicks(
        poll: Poll,
        pollId: String,
        questionId: String,
        optionId: String,
        userId: String,
        userName: String,
        avatarUrl: String,
        isFinalQuestion: Boolean,
    ) {
        /**
         * The spinner is hidden on both outcomes. Success only logs analytics, so new results
         * reach the screen only through the streams observed in loadPoll.
         */
        mvpView?.showPollSpinner()
        val map = globalContestsUseCase.submitVote(poll.type,
            pollId,
            questionId,
            optionId,
            userId,
            userName,
            avatarUrl,
            isFinalQuestion).compose(SchedulerUtils.ioToMain<Void>())
        map.subscribeBy(onError = {
            mvpView?.hidePollSpinner()
            mvpView?.apply { showGeneralErrorMessage() }
            Timber.e(it)
        }, onComplete = {
            mvpView?.hidePollSpinner()
            val question = poll.questions[questionId]
            val option = question?.options?.get(optionId)
            analytics.trackEvent("voted_on_global_contest",
                mapOf(
                    "contest_id" to pollId,
                    "group_id" to mvpView?.groupId,
                    "team_id" to mvpView?.teamId,
                    "sport" to mvpView?.sportType,
                    "question_id" to questionId,
                    "option_id" to option?.id,
                    "points" to option?.points?.toInt(),
                    "number_of_questions" to poll.questions.size,
                ))
        })
    }

    /**
     * The ids are cached before loading, because openLeaderboard reads them.
     */
    override fun attachView(mvpView: GlobalPredictionsMvpView) {
        super.attachView(mvpView)
        pollId = mvpView.pollId
        groupId = mvpView.groupId
        teamId = mvpView.teamId
        analytics.trackEvent("viewed_global_contest",
            mapOf(
                "contest_id" to mvpView.pollId,
                "group_id" to mvpView.groupId,
                "team_id" to mvpView.teamId,
                "sport" to mvpView.sportType,
                "user_id" to userId,
                "type" to mvpView.type,
            ))

        loadPoll(mvpView.pollId)
    }
}
