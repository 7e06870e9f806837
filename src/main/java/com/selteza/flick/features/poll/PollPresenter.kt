/*
 * attachView checks the type and starts loadPoll, which merges the poll, the user's participant
 * record and the group into one stream. Each emission rebuilds every slide, and showSlides then
 * decides whether to open the pager, step past a question just answered, or refresh in place.
 * Voting, ending and deleting only send requests; the new state comes back through that same
 * stream. currentIndex is shared with the view, which reports pager moves through
 * updateSlideAnswered, and questionOptionSelected, showQuestionNumber and share all read it.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollParticipant
import com.selteza.flick.data.repository.GroupInviteRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.PollRemoteRepository
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.features.chat.ChatAnalytics
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Presents a group's poll, quiz or predictions as question slides followed by an end slide.
 * Slides are built up to the first question the user has not answered while the poll is active.
 */
class PollPresenter(
    private val groupUseCase: UserGroupRepository,
    private val pollUseCase: PollRemoteRepository,
    private val pollRepository: PollRepository,
    private val inviteUseCase: GroupInviteRepository,
    private val chatAnalytics: ChatAnalytics
) : BasePresenter<PollMvpView>() {

    /**
     * userId and avatar are read from here each time they are needed, not cached.
     */
    private val preferences = pollUseCase.dataManager.preferencesWrapper

    /** Index of the slide the pager shows; the activity keeps it in step. */
    var currentIndex: Int = 0

    /**
     * Null until the first emission after attach; showSlides treats null as a first load, and
     * attachView resets it so a reattach opens the pager again.
     */
    var questionSlides: List<SlideEntity>? = null
        private set

    private var poll: Poll? = null
    private var group: Group? = null
    private var pollType: Poll.PollType = Poll.PollType.poll
    /**
     * Null for a poll outside a group, which turns off the admin buttons, the creator label, edit,
     * delete, end and share.
     */
    private var groupId: String? = null
    /**
     * Set only after a vote request completes; onBackPressed uses it to choose the rate-us exit.
     */
    private var votedThisVisit = false
    /**
     * Set by startQuiz; since it is never reset, a reload does not show the quiz intro again.
     */
    private var quizIntroDone = false

    override fun attachView(mvpView: PollMvpView) {
        super.attachView(mvpView)
        groupId = mvpView.groupId
        // Names must match exactly; for example "quiz" maps to PollType.quiz.
        val type = Poll.PollType.values().firstOrNull { it.name == mvpView.type }
        if (type == null) {
            // A type this version does not know comes from a newer app.
            mvpView.showUpdateAppError()
            // Returns before the spinner and the load, so an unknown type leaves no subscription
            // running.
            return
        }
        pollType = type
        questionSlides = null
        mvpView.showPollSpinner()
        loadPoll(mvpView.pollId)
    }

    private fun loadPoll(pollId: String) {
        val userId = preferences.userId
        // Observable.just(Group()) emits one empty Group, because combineLatest emits only after
        // each of its sources has emitted.
        val groupObservable = groupId?.let { groupUseCase.getGroup(it) } ?: Observable.just(Group())
        // Any change to the poll, the participant or the group rebuilds all slides in the
        // combiner; an error ends the stream, so later changes are not shown until attachView runs
        // again.
        compositeDisposable.add(
            Observables.combineLatest(
                pollUseCase.observePoll(pollId, pollType, groupId),
                pollUseCase.observeParticipant(pollId, pollType, userId, groupId),
                groupObservable
            ) { poll, participant, group -> Triple(poll, group, buildSlides(poll, participant, group)) }
                .compose(SchedulerUtils.ioToMain<Triple<Poll, Group, List<SlideEntity>>>())
                .subscribeBy(
                    onError = {
                        mvpView?.hidePollSpinner()
                        mvpView?.showGeneralError()
                        Timber.e(it)
                    },
                    onNext = { (poll, group, slides) -> showSlides(poll, group, slides) }
                )
        )
    }

    private fun showSlides(poll: Poll, group: Group, slides: List<SlideEntity>) {
        // Captured before the field is overwritten, because the when below compares the old list
        // with the new one.
        val previous = questionSlides
        this.poll = poll
        this.group = group
        questionSlides = slides
        // The fields above are updated even without a view, so a view attached later sees current
        // data.
        val view = mvpView ?: return
        poll.backgroundImageURL?.let { view.showBackgroundImage(it) } ?: view.showDefaultBackgroundImage()
        // The creator must match the signed-in user and the poll must belong to a group.
        val isCreator = poll.creatorId == preferences.userId && groupId != null
        view.showPollAdminButtons(
            isCreator && poll.status == Poll.PollState.active && pollType == Poll.PollType.poll,
            isCreator,
            isCreator && poll.status == Poll.PollState.active)
        // Example: a quiz of three with one answer gives [Q1 results, Q2 open]; answering Q2 emits
        // [Q1, Q2 results, Q3 open], sizes 2 to 3, so the second branch shows results at index 1
        // and moves to 2.
        when {
            previous == null -> {
                // This is -1 when every question shows results, that is all answered or the poll
                // closed, and the pager then starts at 0.
                val firstOpen = slides.indexOfFirst { it is QuestionSlideEntity && !it.showResults }
                // The intro appears only when the very first question is still open, meaning the
                // user has answered nothing.
                if (pollType == Poll.PollType.quiz && firstOpen == 0 && !quizIntroDone) {
                    view.showQuizIntroView(poll.title ?: "", poll.questions.size)
                }
                currentIndex = if (firstOpen >= 0) firstOpen else 0
                view.initialiseQuestionSlides(currentIndex)
                showQuestionNumber()
                showCreator(poll)
            }
            // A poll that ends also adds slides, but there is no answer to move on from.
            previous.size != slides.size && poll.status == Poll.PollState.active -> {
                // An answer added a slide: show the results of the last answered question, then move on.
                val answered = slides.indexOfLast { it is QuestionSlideEntity && it.showResults }
                view.showResultsForSlide(answered)
                // mvpView is read again after the one-second delay, because the view may have
                // changed or left by then.
                compositeDisposable.add(Completable.timer(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeBy(onComplete = { mvpView?.navigateToSlide(answered + 1) }))
            }
            // Equal sizes with different content, such as new vote counts, refresh the slides
            // without moving the pager; lists that compare equal change nothing.
            previous != slides -> view.updateAllSlides()
        }
    }

    /** The creator's name and avatar, read from the group's member, label the quiz intro or the poll. */
    private fun showCreator(poll: Poll) {
        val groupId = groupId ?: return
        // A missing or empty creator id skips the lookup, so no creator label is shown.
        val creatorId = poll.creatorId?.takeIf { it.isNotEmpty() } ?: return
        compositeDisposable.add(groupUseCase.getMember(groupId, creatorId)
            .compose(SchedulerUtils.ioToMain<Member>())
            .subscribeBy(onError = { Timber.e(it) }, onSuccess = { member ->
                if (pollType == Poll.PollType.quiz) mvpView?.showCreatorForQuiz(member.name, member.avatarURL.orEmpty())
                else mvpView?.showCreatorForPoll(member.name, member.avatarURL.orEmpty())
            }))
    }

    /** Builds one slide per question in key order, up to the first open one, then the end slide. */
    internal fun buildSlides(poll: Poll, participant: PollParticipant, group: Group): List<SlideEntity> {
        val avatar = preferences.avatar
        val slides = mutableListOf<SlideEntity>()
        // Keys sort by their integer value, so "1","10","2" become 1, 2, 10 instead of string
        // order; keys that are not numbers sort before numeric ones and then as text.
        val questions = poll.questions.toSortedMap(compareBy<String>({ it.toIntOrNull() }, { it })).values.toList()
        for ((i, question) in questions.withIndex()) {
            // The user's answers are keyed by question id.
            val answer = participant.questions[question.id]
            val showResults = answer != null || poll.status != Poll.PollState.active
            // Totals are recomputed from the options on the shared question objects on every
            // rebuild.
            question.votes = question.options.values.sumBy { it.votes }
            if (showResults) {
                question.options.forEach { (key, option) ->
                    if (key == answer?.answerId) {
                        option.isOwnAnswer = true
                        option.avatarURL = avatar
                    }
                    // For example, three options with one vote each give 33 each, 99 in total
                    // after rounding; a question with no votes gives 0 instead of dividing by
                    // zero.
                    option.votePercentage = if (question.votes == 0) 0
                    else (option.votes.toDouble() / question.votes * 100).roundToInt()
                }
            }
            // The last argument stays null for polls and unanswered questions; otherwise it tells
            // whether the chosen option is marked correct.
            slides += QuestionSlideEntity(poll, question, answer, avatar, showResults, i != 0, showResults,
                if (pollType == Poll.PollType.poll || answer == null) null
                else question.options[answer.answerId]?.correct == true)
            // Stops at the first open question of an active poll, so no end slide exists until
            // every question is answered or the poll closes; three questions with Q2 open give
            // [Q1, Q2].
            if (!showResults) return slides
        }
        // Only quizzes and predictions are scored, out of the total number of questions.
        val score = if (pollType == Poll.PollType.poll) null else correctAnswers(poll, participant)
        // The group name and the group flag are set only for a poll inside a group.
        slides += EndstateEntity(poll, avatar, group.headerImageURL, group.iconURL,
            group.name.takeIf { groupId != null }, groupId != null, score,
            if (score == null) null else poll.questions.size)
        return slides
    }

    private fun correctAnswers(poll: Poll, participant: PollParticipant): Int =
        participant.questions.values.count { poll.questions[it.id]?.options?.get(it.answerId)?.correct == true }

    fun questionOptionSelected(optionId: Int) {
        // Ignored unless the pager rests on a question slide.
        val slide = questionSlides?.getOrNull(currentIndex) as? QuestionSlideEntity ?: return
        val poll = poll ?: return
        // An answered question or a closed poll takes no second vote.
        if (slide.pollParticipantQuestion != null || poll.status != Poll.PollState.active) return
        val questionId = slide.pollQuestion.id
        // The option index is sent as the option key, so 2 becomes "2".
        val answerId = optionId.toString()
        val answered = questionSlides.orEmpty().count { it is QuestionSlideEntity && it.pollParticipantQuestion != null }
        // For example, with three questions and two already answered, this answer completes the
        // poll.
        val isComplete = answered + 1 == poll.questions.size
        val answers = questionSlides.orEmpty().mapNotNull { (it as? QuestionSlideEntity)?.pollParticipantQuestion }
        // The stream has not caught up with this vote yet, so the score counts the earlier correct
        // answers plus this answer if it is correct.
        val score = if (pollType == Poll.PollType.poll) null else
            (answers.count { poll.questions[it.id]?.options?.get(it.answerId)?.correct == true } +
                (if (slide.pollQuestion.options[answerId]?.correct == true) 1 else 0))
        mvpView?.showPollSpinner()
        // Success only records the vote; the new slide arrives through the participant stream and
        // showSlides.
        compositeDisposable.add(
            pollUseCase.submitVote(pollType, groupId, poll.id, questionId, answerId, preferences.userId,
                isComplete, score, score?.let { poll.questions.size })
                .compose(SchedulerUtils.ioToMain<Void>())
                .subscribeBy(
                    onError = {
                        mvpView?.hidePollSpinner()
                        mvpView?.showGeneralError()
                        Timber.e(it)
                    },
                    onComplete = { votedThisVisit = true }
                )
        )
    }

    fun updateSlideAnswered(index: Int) {
        // The view calls this with the pager's new position so question numbers and shares follow
        // the page.
        currentIndex = index
        showQuestionNumber()
    }

    private fun showQuestionNumber() {
        val view = mvpView ?: return
        val total = poll?.questions?.size ?: return
        // Shown only on a question slide of a poll with more than one question; at index 1 of 3
        // the format gets 2 and 3.
        val text = if (questionSlides?.getOrNull(currentIndex) is QuestionSlideEntity && total > 1)
            view.getString(R.string.question) + " " + view.getString(R.string.poll_question_number).format(currentIndex + 1, total)
        else ""
        view.showPollQuestionNumber(text)
    }

    fun goToNext() {
        // Not clamped; the view receives currentIndex plus one as it is.
        mvpView?.navigateToSlide(currentIndex + 1)
    }

    fun goToPrevious() {
        mvpView?.navigateToSlide(currentIndex - 1)
    }

    fun startQuiz() {
        quizIntroDone = true
        mvpView?.hideQuizIntroView()
    }

    fun onBackPressed() {
        if (votedThisVisit) mvpView?.finishActivityAndShowRateUsDialog() else mvpView?.finishActivity()
    }

    fun onDeletePollPressed() {
        if (pollType == Poll.PollType.quiz) mvpView?.showDeleteQuizDialog() else mvpView?.showDeletePollDialog()
    }

    fun onEditPollPressed(questionId: String) {
        // Editing needs a group, as do delete and end.
        if (groupId == null) return
        if (pollType == Poll.PollType.quiz) mvpView?.goToEditQuizQuestionActivity(questionId)
        else mvpView?.goToEditPollQuestionActivity(questionId)
    }

    fun onEndPollPressed() {
        mvpView?.showEndPollDialog()
    }

    fun deletePoll() {
        val groupId = groupId ?: return
        val pollId = mvpView?.pollId ?: return
        // After a delete succeeds, the user goes back to the group.
        runAdminAction(pollUseCase.deletePoll(groupId, pollId)) { mvpView?.navigateToGroupScreen(groupId) }
    }

    fun endPoll() {
        val groupId = groupId ?: return
        val pollId = mvpView?.pollId ?: return
        // After an end succeeds, only the spinner is hidden; the closed state arrives through the
        // poll stream.
        runAdminAction(pollUseCase.endPoll(groupId, pollId)) { mvpView?.hidePollSpinner() }
    }

    /**
     * Shows the spinner, runs the action, and on failure hides it, reports a general error and
     * logs; onDone runs only on success.
     */
    private fun runAdminAction(action: Completable, onDone: () -> Unit) {
        mvpView?.showPollSpinner()
        compositeDisposable.add(action.compose(SchedulerUtils.ioToMain<Void>()).subscribeBy(
            onError = {
                mvpView?.hidePollSpinner()
                mvpView?.showGeneralError()
                Timber.e(it)
            },
            onComplete = onDone))
    }

    fun shareInstagramTapped() = share(instagram = true)

    fun shareSnapchatTapped() = share(instagram = false)

    /** Shares the end slide or the current question with the group's poll join link. */
    private fun share(instagram: Boolean) {
        if (groupId == null) return
        val group = group ?: return
        // Sharing needs the end slide last, which exists only when no question is left open.
        val endstate = questionSlides?.lastOrNull() as? EndstateEntity ?: return
        val link = inviteUseCase.buildPollJoinUrl(group.joinCode, endstate.poll.id, preferences.userId)
        val view = mvpView ?: return
        // Quiz and poll have their own branches; every other type shares predictions results.
        when (pollType) {
            Poll.PollType.quiz -> {
                view.setQuizShareView(endstate)
                if (instagram) view.shareQuizInstagramStory(link, group.name) else view.shareQuizSnapchatStory(link, group.name)
            }
            Poll.PollType.poll -> {
                // A poll shares the question on screen or, failing that, the first question.
                val question = (questionSlides?.getOrNull(currentIndex) as? QuestionSlideEntity
                    ?: questionSlides?.firstOrNull() as? QuestionSlideEntity)?.pollQuestion ?: return
                view.setPollShareView(group, question, R.string.poll_share_bottom_text, null)
                if (instagram) view.sharePollInstagramStory(link) else view.sharePollSnapchatStory(link)
            }
            else -> {
                view.setPredictionsResultsShareView(endstate)
                if (instagram) view.sharePredictionsResultsInstagramStory(link, group.name)
                else view.sharePredictionsResultsSnapchatStory(link, group.name)
            }
        }
    }
}
