/*
 * Presents the signed-in user's picks for one global predictions contest. attachView copies the
 * contest, group, team and sport ids from the view and starts loadContest. loadContest combines
 * live streams of the poll and of the user's participant record, and rebuilds the whole list on
 * every emission. Resolved polls get a scored list and a leaderboard button. Other polls get
 * answer rows that open an edit screen only while the poll is active, and an edit runs through
 * launchEditQuestion and submitAnswer. attachView must run first, because loadContest and every
 * analytics event read the lateinit fields it sets.
 */
package com.selteza.flick.features.globalcontests.yourpicks

import com.selteza.flick.R
import com.selteza.flick.data.model.comms.SportType
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollParticipant
import com.selteza.flick.data.model.entities.PollParticipantQuestion
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.features.globalcontests.entities.GlobalContestFiveAnswerEntity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.GlobalContestYourPicksReferralEntity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.GlobalContestYourPicksResolvedAnswerEntity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.GlobalContestYourPicksAnswerEntity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.YourPicksEntity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.GlobalContestYourPicksHeaderEntity
import com.selteza.flick.util.RegionConfig
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.selteza.flick.util.runIfNonNull2
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class GlobalContestYourPicksPresenter(
    private val globalContestsUseCase: PollRepository
) : BasePresenter<GlobalContestYourPicksMvpView>() {

    /**
     * These are read once, when the presenter is constructed, so they stay fixed for the life of
     * this instance.
     */
    private val userId: String = globalContestsUseCase.dataManager.preferencesWrapper.userId
    private val userName: String = globalContestsUseCase.dataManager.preferencesWrapper.userName
    private val userAvatarUrl: String = globalContestsUseCase.dataManager.preferencesWrapper.avatar
    private val analyticsTracker: AnalyticsTracker = globalContestsUseCase.dataManager.analyticsWrapper

    /**
     * Set only in attachView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var contestId: String
    private lateinit var sportType: String
    /**
     * May stay null; it is passed as-is into analytics maps and leaderboard navigation.
     */
    private var groupId: String? = null
    private var teamId: String? = null

    ////////////////////////////////////////////////////////////////////
    //                       Screen Building
    ////////////////////////////////////////////////////////////////////
    override fun attachView(mvpView: GlobalContestYourPicksMvpView) {
        super.attachView(mvpView)
        groupId = mvpView.groupId
        teamId = mvpView.teamId
        contestId = mvpView.contestId
        sportType = mvpView.sportType

        // Loading starts whatever the mode, but the viewed event is logged only when the view
        // reports that picks are editable.
        loadContest()

        if (mvpView.arePicksEditable) {
            analyticsTracker.trackEvent(
                "viewed_edit_global_contest", mapOf(
                    "contest_id" to contestId,
                    "group_id" to groupId,
                    "team_id" to teamId,
                    "sport" to sportType,
                    "user_id" to userId,
                    "type" to Poll.PollType.global_predictions.name
                )
            )
        }
    }

    /*
     * Loads the global contest and your picks.
     * If the global contest is resolved, it shows your scores.
     * If the global contest is active, you can edit your picks.
     * If the global contest is closed, you cannot interact with your picks (view only).
     */
    fun loadContest() {
        mvpView?.showLoading(true)

        // combineLatest emits only after both streams have emitted, and then again on each later
        // emission of either one. Each emission redraws the contest info and rebuilds the list
        // from scratch.
        val pollAndParticipant: Observable<Pair<Poll, PollParticipant>> = Observables.combineLatest(
            globalContestsUseCase.observePoll(contestId).map { it!! },
            globalContestsUseCase.observePollParticipant(contestId, userId).map { it!! }
        )
            .share()
            .compose(SchedulerUtils.ioToMain())

        compositeDisposable.add(pollAndParticipant.subscribeBy(
            onNext = { pair ->
                mvpView?.showLoading(false)
                val poll = pair.first
                val participant = pair.second

                showContestInfo(poll)

                when(poll.status) {
                    // Every status other than resolved reaches buildPollEntities, and only active
                    // makes the rows editable, so a closed poll gets read-only rows.
                    Poll.PollState.resolved -> buildResolvedEntities(poll = poll, participant = participant)

                    else -> buildPollEntities(
                        poll = poll,
                        participant = participant,
                        isEditable = poll.status == Poll.PollState.active
                    )
                }
            },
            onError = {
                mvpView?.showLoading(false)
                Timber.e(it)
            }
        ))
    }

    private fun showContestInfo(poll: Poll) {
        // For soccer the home logo goes in the first slot; for every other sport the two are
        // swapped. For example, with home "A" and away "B", a non-soccer poll passes "B" then "A".
        // A missing URL becomes an empty string.
        val isSoccer = poll.sportType == SportType.SOCCER.id
        val homeLogo = if (isSoccer) poll.homeLogoURL else poll.awayLogoURL
        val awayLogo = if (isSoccer) poll.awayLogoURL else poll.homeLogoURL
        mvpView?.displayContestInfo(
            poll,
            homeLogo ?: "",
            awayLogo ?: ""
        )
    }

    /**
     * Builds the list in a fixed order: an optional referral banner, a header without points, then
     * the answer rows. The primary button only closes the screen.
     */
    private fun buildPollEntities(poll: Poll, participant: PollParticipant, isEditable: Boolean) {
        val entities = mutableListOf<YourPicksEntity>()

        // The fallback key is used only when the primary key has no entry; a null referralLinks
        // map leaves referralLink null.
        val referralLink = poll.referralLinks?.get(RegionConfig.ReferralLinkKeys.primaryKey())
            ?: poll.referralLinks?.get(RegionConfig.ReferralLinkKeys.fallbackKey())
        // The banner is added only when both the link and its logo are non-null. Tapping it logs
        // the visit and then opens the URL.
        runIfNonNull2(referralLink, referralLink?.logo) { safeReferralLink, referralLogoUrl ->
            entities.add(GlobalContestYourPicksReferralEntity(referralImageUrl = referralLogoUrl) {
                trackReferralVisit(safeReferralLink.url)
            })
        }

        //YourPicksHeaderEntity
        entities.add(
            GlobalContestYourPicksHeaderEntity(shouldDisplayPoints = false)
        )
        // Read-only rows are built from the poll's questions as a list, while editable rows read
        // them straight from the poll, which the edit flow also needs.
        val answerEntities = if (isEditable) buildEditableItems(poll = poll, yourPicks = participant.questions)
        else buildReadOnlyItems(questions = poll.questions.values.toList(), yourPicks = participant.questions)

        entities.addAll(answerEntities)

        mvpView?.displayYourPicksEntities(entities)

        mvpView?.configurePrimaryCTA(R.string.global_contest_back_to_home) {
            mvpView?.finishYourPicksActivity()
        }
    }

    /**
     * A question gets a row only when the user's stored answer id matches one of its options.
     * Unanswered questions are skipped, so a three-question poll with two answers yields two rows,
     * unlike the read-only builder.
     */
    private fun buildEditableItems(
        poll: Poll,
        yourPicks: Map<String, PollParticipantQuestion>
    ): List<GlobalContestYourPicksAnswerEntity> {
        val answerEntities = mutableListOf<GlobalContestYourPicksAnswerEntity>()
        poll.questions.values.forEach { question ->
            val participantsQuestion = yourPicks[question.id]
            val options = question.options
            // Options are keyed by option id; with no participant entry, the lookup key is null
            // and no pick is found.
            val yourPick = options[participantsQuestion?.answerId]
            if (yourPick != null) {
                answerEntities.add(
                    GlobalContestYourPicksAnswerEntity(
                        questionId = question.id,
                        questionText = question.text ?: "",
                        participantAnswerText = yourPick.text ?: "",
                        canEdit = true
                    ) {
                        // Computed when the row is tapped; it falls back to an empty string only
                        // when answerId is null.
                        val previouslySelectedOptionId = participantsQuestion?.answerId ?: ""
                        launchEditQuestion(
                            poll = poll,
                            pollQuestion = question,
                            previouslySelectedOptionId = previouslySelectedOptionId
                        )
                    }
                )
            }
        }
        return answerEntities
    }

    /**
     * Every question gets a row, in the order given. A question with no matching pick shows "N/A".
     */
    private fun buildReadOnlyItems(
        questions: List<PollQuestion>,
        yourPicks: Map<String, PollParticipantQuestion>
    ): List<GlobalContestYourPicksAnswerEntity> {
        val answerEntities = mutableListOf<GlobalContestYourPicksAnswerEntity>()
        questions.forEach { question ->
            val participantsQuestion = yourPicks[question.id]
            val options = question.options
            val yourPick = options[participantsQuestion?.answerId]
            answerEntities.add(
                GlobalContestYourPicksAnswerEntity(
                    questionId = question.id,
                    questionText = question.text ?: "",
                    participantAnswerText = yourPick?.text ?: "N/A",
                    canEdit = false
                )
            )
        }

        return answerEntities
    }

    private fun launchEditQuestion(
        poll: Poll,
        pollQuestion: PollQuestion,
        previouslySelectedOptionId: String
    ) {
        // Both branches build the same entity and differ only in the spinner. A multiple-choice
        // question with at most five options shows the blocking spinner as soon as a choice is
        // confirmed, and hides it again when the choice is unchanged. In both branches an
        // unchanged choice only returns to the list.
        val editQuestionEntity = if (pollQuestion.type == PollQuestion.PollQuestionType.multiple_choice &&
            pollQuestion.options.size < 6
        ) {
            GlobalContestFiveAnswerEntity.create(
                contest = poll,
                question = pollQuestion,
                previouslySelectedIndex = previouslySelectedOptionId,
                ctaButtonTextRes = R.string.save
            ) { newSelectedOptionId ->
                mvpView?.enableBlockingContentLoadingSpinner(true)
                if (previouslySelectedOptionId != newSelectedOptionId) {
                    submitAnswer(poll, pollQuestion.id, newSelectedOptionId, previouslySelectedOptionId)
                } else {
                    mvpView?.returnToQuestionsList()
                    mvpView?.enableBlockingContentLoadingSpinner(false)
                }
            }
        } else {
            GlobalContestFiveAnswerEntity.create(
                contest = poll,
                question = pollQuestion,
                previouslySelectedIndex = previouslySelectedOptionId,
                ctaButtonTextRes = R.string.save
            ) { newSelectedOptionId ->
                if (previouslySelectedOptionId != newSelectedOptionId) {
                    submitAnswer(poll, pollQuestion.id, newSelectedOptionId, previouslySelectedOptionId)
                } else {
                    mvpView?.returnToQuestionsList()
                }
            }
        }
        // The edit screen gets a single-item list holding this question.
        mvpView?.goToEditQuestion(listOf(editQuestionEntity))
    }

    private fun submitAnswer(
        poll: Poll,
        questionId: String,
        selectedOptionId: String,
        previousOptionId: String
    ) {
        // Null when the question or option is not found or has no points; the event is still
        // logged with that null.
        val optionPoints = poll.questions[questionId]?.options?.get(selectedOptionId)?.points?.toInt()
        analyticsTracker.trackEvent(
            "edited_global_contest_answer", mapOf(
                "contest_id" to contestId,
                "group_id" to groupId,
                "team_id" to teamId,
                "sport" to sportType,
                "user_id" to userId,
                "question_id" to questionId,
                "option_id" to selectedOptionId,
                "points" to optionPoints,
                "number_of_questions" to poll.questions.size
            )
        )

        // An unchanged choice sends nothing and goes straight back to the list.
        if (selectedOptionId != previousOptionId) {
            // The callbacks below only hide the spinner and return to the list, and an error also
            // shows a message. The rows change only when the streams observed in loadContest emit
            // again.
            mvpView?.enableBlockingContentLoadingSpinner(true)

            // The contest id is sent as pollId. An edit of a completed entry keeps it complete and
            // moves the vote from the previous option.
            globalContestsUseCase
                .submitVote(
                    pollType = Poll.PollType.global_predictions,
                    pollId = contestId,
                    questionId = questionId,
                    answerId = selectedOptionId,
                    userId = userId,
                    userName = userName,
                    userAvatarURL = userAvatarUrl,
                    isFirstVote = false,
                    isAdditionalVote = true,
                    previousAnswerId = previousOptionId
                )
                .compose(SchedulerUtils.ioToMain<Void>())
                .subscribeBy(
                    onError = {
                        mvpView?.enableBlockingContentLoadingSpinner(false)
                        mvpView?.returnToQuestionsList()
                        mvpView?.presentErrorMessage()
                        Timber.e(it)
                    },
                    onComplete = {
                        mvpView?.enableBlockingContentLoadingSpinner(false)
                        mvpView?.returnToQuestionsList()
                    }
                )
        } else {
            mvpView?.returnToQuestionsList()
        }
    }

    ////////////////////////////////////////////////////////////////////
    //                       Resolved Entities
    ////////////////////////////////////////////////////////////////////
    private fun buildResolvedEntities(poll: Poll, participant: PollParticipant) {
        // Builds a header with the user's total and the poll maximum, each shown as 0 when null,
        // then one scored row per question. The buttons lead to the leaderboard or close the
        // screen.
        val entities = mutableListOf<YourPicksEntity>()

        // Header Entity
        entities.add(
            GlobalContestYourPicksHeaderEntity(
                shouldDisplayPoints = true,
                pointsEarned = (participant.points?.toInt() ?: 0).toString(),
                maxPoints = (poll.maximumPoints?.toInt() ?: 0).toString()
            )
        )

        poll.questions.values.forEach { question ->
            val participantsQuestion = participant.questions[question.id]

            // Throws NoSuchElementException when no option is marked correct; an option whose
            // correct flag is null counts as not correct.
            val correctAnswer = question.options.values.first { it.correct ?: false }
            val selectedAnswer = question.options[participantsQuestion?.answerId]

            // A question with no pick compares the correct id against null. For example, with a
            // correct option worth 3 points, choosing it gives 3 and CORRECT, while any other
            // choice or none gives 0 and INCORRECT.
            val isCorrect = correctAnswer.id == selectedAnswer?.id
            val points = if (isCorrect) correctAnswer.points?.toInt() ?: 0 else 0
            val correctness = if (isCorrect) GlobalContestYourPicksResolvedAnswerEntity.Correctness.CORRECT else GlobalContestYourPicksResolvedAnswerEntity.Correctness.INCORRECT

            entities.add(
                GlobalContestYourPicksResolvedAnswerEntity(
                    questionText = question.text ?: "",
                    participantAnswerText = selectedAnswer?.text ?: "N/A",
                    correctAnswerText = correctAnswer.text ?: "",
                    pointsEarned = points,
                    correctness = correctness
                )
            )
        }

        mvpView?.displayYourPicksEntities(entities)

        // The leaderboard is opened with poll.id, while votes are submitted with the contestId
        // taken from the view.
        mvpView?.configurePrimaryCTA(R.string.view_leaderboard) {
            mvpView?.navigateToLeaderboard(
                pollId = poll.id,
                groupId = groupId,
                teamId = teamId
            )
        }

        mvpView?.enableSecondaryCTA {
            mvpView?.finishYourPicksActivity()
        }
    }

    ////////////////////////////////////////////////////////////////////
    //                       Referrals
    ////////////////////////////////////////////////////////////////////
    private fun trackReferralVisit(url: String) {
        // The event carries source "edit_picks" in every mode and is logged before the link opens.
        analyticsTracker.trackEvent(
            "visited_referral_link",
            mapOf(
                "contest_id" to contestId,
                "group_id" to groupId,
                "team_id" to teamId,
                "sport" to sportType,
                "user_id" to userId,
                "url" to url,
                "source" to "edit_picks"
            )
        )
        mvpView?.navigateToLink(url)
    }

    ////////////////////////////////////////////////////////////////////
    //                       Lifecycle
    ////////////////////////////////////////////////////////////////////
    fun onBackPressed() {
        // A null result means no view is attached, so nothing happens.
        when (mvpView?.isViewingEditableQuestion) {
            true -> mvpView?.returnToQuestionsList()
            false -> mvpView?.finishYourPicksActivity()
            null -> Unit
        }
    }
}
