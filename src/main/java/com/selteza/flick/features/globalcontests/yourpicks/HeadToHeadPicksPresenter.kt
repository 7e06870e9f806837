/*
 * Shows a head-to-head contest by combining live streams of the poll, both participants, the
 * opponent's friend record and the match into one snapshot, then turning each snapshot into view
 * rows. attachView copies contestId, opponentId and matchId from the view before it calls
 * loadContestData, and that order is required because loadContestData reads those lateinit fields.
 * On each snapshot the friend is attached to the opponent participant, and the contest is shown. A
 * header and one row per question are built, and the latest match event is shown or hidden.
 */
package com.selteza.flick.features.globalcontests.yourpicks

import com.selteza.flick.data.model.entities.Friend
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.MatchEvent
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollParticipant
import com.selteza.flick.data.model.entities.PollParticipantQuestion
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.data.repository.MatchRepository
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.features.globalcontests.yourpicks.adapter.HeaderData
import com.selteza.flick.features.globalcontests.yourpicks.adapter.HeadToHeadAnswerEntity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.HeadToHeadEntity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.HeadToHeadHeaderEntity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.PicksAnswerData
import com.selteza.flick.features.globalcontests.yourpicks.adapter.ResolvedAnswerEntity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.GlobalContestYourPicksResolvedAnswerEntity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.ResolvedPicksAnswerData
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.selteza.flick.util.runIfNonNull2
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class HeadToHeadPicksPresenter(
    private val globalContestsUseCase: PollRepository,
    private val matchUseCase: MatchRepository
) : BasePresenter<GlobalContestHeadToHeadPicksMvpView>() {

    /**
     * Read once when the presenter is built; it picks which participant stream counts as the
     * user's own.
     */
    private val userId = globalContestsUseCase.dataManager.preferencesWrapper.userId

    init {
        // Result is not used here
        globalContestsUseCase.dataManager.preferencesWrapper
    }

    private val userSession = globalContestsUseCase.dataManager.preferencesWrapper
    /**
     * Lazy, so avatar and name are read from preferences when the header is first built, not at
     * construction; they are exposed through the delegates at the bottom of the class.
     */
    private val avatarUrlLazy = lazy { userSession.avatar }
    private val userNameLazy = lazy { userSession.userName }
    /**
     * Set only in attachView; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contestId: String
    private lateinit var opponentId: String
    private lateinit var matchId: String

    /**
     * The header row is added only when both sides' avatar and name are present; otherwise the
     * list holds only question rows. Each side's winning flag is computed separately, so a tie
     * marks neither side as ahead.
     */
    private fun buildYourPicks(contest: Poll, ownPollParticipant: PollParticipant, opponentParticipantInfo: PollParticipant) {
        val yourPicksEntity = mutableListOf<HeadToHeadEntity>()

        runIfNonNull2(userAvatarUrl, userName) { avatarURL, userName ->
            HeaderData(
                avatarURL,
                userName, ownPollParticipant.points?.toFloat(),
                hasMorePointsThan(ownPollParticipant, opponentParticipantInfo)
            )
        }?.let { lhsHeader ->
            val avatarURL = opponentParticipantInfo.userFriend?.avatarURL
            // userFriend was set from the friend stream in loadContestData just before this method
            // runs, so it reflects the latest friend emission.
            val name = opponentParticipantInfo.userFriend?.name
            runIfNonNull2(avatarURL, name) { avatarURL2, userName2 ->
                HeaderData(avatarURL2, userName2, opponentParticipantInfo.points?.toFloat(), hasMorePointsThan(opponentParticipantInfo, ownPollParticipant))
            }?.let { rhsHeader ->
                yourPicksEntity.add(HeadToHeadHeaderEntity(
                    lhsHeader,
                    rhsHeader
                ))
            }
        }

        // Rows follow the iteration order of the contest's questions map values.
        yourPicksEntity.addAll(buildPickRows(contest.status, contest.questions.values.toList(),
            ownPollParticipant.questions, opponentParticipantInfo.questions))

        mvpView?.displayYourPicksEntities(yourPicksEntity)
    }

    /**
     * Looks up the participant's answer by question id, then the chosen option by answerId. If
     * either lookup misses, the pick reads "N/A", and missing question text becomes an empty
     * string.
     */
    private fun buildPickSide(pollParticipantQuestions: Map<String, PollParticipantQuestion>, question: PollQuestion): PicksAnswerData {
        val userAnswer = pollParticipantQuestions[question.id]?.let { userAnswer ->
            question.options[userAnswer.answerId]
        }
        return PicksAnswerData(
            question.text ?: "",
            userAnswer?.text ?: "N/A"
        )
    }

    /**
     * The poll state is checked per question but is the same for the whole call, so every row is
     * the same kind: resolved rows for a resolved poll, plain pick rows for any other state.
     */
    private fun buildPickRows(state: Poll.PollState, pollQuestions: List<PollQuestion>,
                              ownPollParticipantQuestions: Map<String, PollParticipantQuestion>,
                              opponentParticipantQuestions: Map<String, PollParticipantQuestion>): List<HeadToHeadEntity> {

        val yourPicksEntities = mutableListOf<HeadToHeadEntity>()
        pollQuestions.forEach { question ->
            when(state) {
                Poll.PollState.resolved -> {
                    val yourResolvedAnswer = buildResolvedPick(ownPollParticipantQuestions, question)
                    val opponentResolvedAnswer = buildResolvedPick(opponentParticipantQuestions, question)
                    yourPicksEntities.add(ResolvedAnswerEntity(yourResolvedAnswer, opponentResolvedAnswer))
                }
                else -> {
                    val yourPicksSide = buildPickSide(ownPollParticipantQuestions, question)
                    val opponentPicksSide = buildPickSide(opponentParticipantQuestions, question)
                    yourPicksEntities.add(HeadToHeadAnswerEntity(yourPicksSide, opponentPicksSide))
                }

            }
        }
        return yourPicksEntities
    }

    private fun buildResolvedPick(pollParticipantQuestions: Map<String, PollParticipantQuestion>, question: PollQuestion): ResolvedPicksAnswerData {
        val userAnswer = pollParticipantQuestions[question.id]?.let { userAnswer ->
            question.options[userAnswer.answerId]
        }

        // first throws NoSuchElementException when no option has correct set to true.
        val correctAnswer = question.options.values.first { it.correct == true }

        // An unanswered question leaves userAnswer null, so the comparison is against null. For
        // example, correct option "b" and chosen option "a" gives INCORRECT.
        val answer = if(correctAnswer.id == userAnswer?.id) GlobalContestYourPicksResolvedAnswerEntity.Correctness.CORRECT else GlobalContestYourPicksResolvedAnswerEntity.Correctness.INCORRECT
        // Points come from the chosen option itself, so an unanswered question or an option
        // without points scores 0.
        val awardedPoints = userAnswer?.points?.toFloat() ?: 0f
        return ResolvedPicksAnswerData(
            question.text ?: "",
            userAnswer?.text ?: "N/A",
            correctAnswer.text ?: "",
            answer,
            awardedPoints
        )
    }

    private fun displayContest(poll: Poll, match: Match) {
        mvpView?.displayContest(poll, match)
    }

    /**
     * For example, 12 against 8 gives true for the user and false for the opponent. Equal points,
     * or a null on either side, give false.
     */
    private fun hasMorePointsThan(userPoints: PollParticipant, opponentsPoints: PollParticipant): Boolean {
        return if(userPoints.points != null && opponentsPoints.points != null) userPoints.points.toFloat() > opponentsPoints.points.toFloat() else false
    }

    /**
     * Only the most recent event in the list is shown.
     */
    private fun showMatchEvents(events: List<MatchEvent>) {
        if(events.size != 0) {
            mvpView?.showGameEvent(events.last())
        }
        else {
            mvpView?.hideMatchEventsView()
        }
    }

    override fun attachView(mvpView: GlobalContestHeadToHeadPicksMvpView) {
        super.attachView(mvpView)
        // Only contestId, opponentId and matchId are kept; the other property reads are discarded.
        mvpView.let { it.groupId; it.teamId; contestId = it.contestId; opponentId = it.opponentId; it.sportType; matchId = it.matchId }
        loadContestData()
    }

    fun loadContestData() {
        mvpView?.enableBlockingContentLoadingSpinner(true)

        // The not-null assertion inside map turns a null poll into an error that ends the combined
        // stream through onError.
        val contestsSourceObservable = globalContestsUseCase.observePoll(contestId).map { it!! }
        val ownPollParticipantSource = globalContestsUseCase.observePollParticipant(contestId, userId).map { it!! }
        val opponentPollParticipantSource = globalContestsUseCase.observePollParticipant(contestId, opponentId).map { it!! }
        val userFriendSource = globalContestsUseCase.observeFriend(opponentId).map { it!! }
        // Unlike the other sources, the match is passed through without a not-null assertion.
        val matchSourceObservable = matchUseCase.observeMatch(matchId)

        // combineLatest waits until every source has emitted once, then emits again whenever any
        // one of them changes.
        val picksDataObservable: Observable<HeadToHeadPicksData> = Observables.combineLatest(
            contestsSourceObservable,
            ownPollParticipantSource,
            opponentPollParticipantSource,
            userFriendSource,
            matchSourceObservable
        ) { contest, ownParticipantInfo, opponentParticipantInfo, friend, match ->
            HeadToHeadPicksData(contest, ownParticipantInfo, opponentParticipantInfo, friend, match)
        }
            .distinctUntilChanged()
            .compose(SchedulerUtils.ioToMain())

        compositeDisposable.add(picksDataObservable
            .subscribeBy(onNext = { cd ->
                val contest = cd.contest
                val ownParticipantInfo = cd.ownParticipant
                val opponentParticipantInfo = cd.opponentParticipant
                val friend = cd.friend
                val match = cd.match
                mvpView?.enableBlockingContentLoadingSpinner(false)
                opponentParticipantInfo.userFriend = friend
                displayContest(contest, match)
                buildYourPicks(contest, ownParticipantInfo, opponentParticipantInfo)
                if (contest.status == Poll.PollState.ended) {
                    showMatchEvents(match.events)
                }
                else {
                    mvpView?.hideMatchEventsView()
                }
            }, onError = {
                mvpView?.enableBlockingContentLoadingSpinner(false)
                Timber.e(it)
            }))
    }

    fun closeView() {
        mvpView?.closePicksActivity()
    }

    /**
     * Holds one combined snapshot; being a data class gives distinctUntilChanged field-by-field
     * equality.
     */
    data class HeadToHeadPicksData(
        val contest: Poll,
        val ownParticipant: PollParticipant,
        val opponentParticipant: PollParticipant,
        val friend: Friend,
        val match: Match
    )

    /**
     * Delegates to the lazies above, so the first access triggers the preferences read.
     */
    private val userAvatarUrl by this.avatarUrlLazy
    private val userName by this.userNameLazy

}
