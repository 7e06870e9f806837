/*
 * Drives the screen where a user reviews and changes their answers in a global-predictions poll.
 * On attach it reads the poll, group, team and sport ids from the view, logs a view event and
 * loads the poll together with the user's participant record. That first pair becomes a list of
 * rows: contest details, a referral banner and one row per answered question. Tapping a row
 * records the chosen question and its current answer and opens the editor, and picking an option
 * submits a replacement vote only when it differs. The poll and participant fields are set only
 * when a load emits, so option handling needs a finished load first.
 */
package com.selteza.flick.features.poll.editglobalpredictions

import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollParticipant
import com.selteza.flick.data.model.entities.PollParticipantQuestion
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.repository.PollRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.features.poll.QuestionSlideEntity
import com.selteza.flick.features.poll.editglobalpredictions.adapter.EditGlobalPredictionEntity
import com.selteza.flick.features.poll.editglobalpredictions.adapter.EditGlobalPredictionQuestionEntity
import com.selteza.flick.features.poll.editglobalpredictions.adapter.ContestDetailsEntity
import com.selteza.flick.features.poll.editglobalpredictions.adapter.ReferralBannerEntity
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class EditGlobalPredictionsPresenter(globalContestsUseCase: PollRepository)
    : BasePresenter<EditGlobalPredictionsMvpView>() {

    /**
     * Identity values are read once, when the presenter is built, and are reused for every vote
     * and analytics event.
     */
    private val userId = globalContestsUseCase.dataManager.preferencesWrapper.userId
    private val username = globalContestsUseCase.dataManager.preferencesWrapper.userName
    private val avatarURL = globalContestsUseCase.dataManager.preferencesWrapper.avatar
    private val globalContestsUseCase: PollRepository = globalContestsUseCase
    private val analytics: AnalyticsTracker = globalContestsUseCase.dataManager.analyticsWrapper
    /**
     * These stay null when the view supplies none, and are passed into the analytics maps as they
     * are.
     */
    private var groupId: String? = null
    private var teamId: String? = null
    private lateinit var sportType: String
    private lateinit var pollId: String
    private lateinit var poll: Poll
    private lateinit var participant: PollParticipant
    /**
     * Both fields are set together in openEditQuestion and cleared together in clearSelection. A
     * non-null selectedQuestionId means the question editor is open.
     */
    private var selectedQuestionId: String? = null
    private var selectedAnswerId: String? = null

    /**
     * pollId must be assigned before loadPoll runs, because it is a lateinit read there.
     */
    override fun attachView(mvpView: EditGlobalPredictionsMvpView) {
        super.attachView(mvpView)
        groupId = mvpView.groupId
        teamId = mvpView.teamId
        pollId = mvpView.pollId
        sportType = mvpView.sportType

        loadPoll()
        mvpView.let {
            analytics.trackEvent("viewed_edit_global_contest", mapOf(
                    "contest_id" to pollId,
                    "group_id" to groupId,
                    "team_id" to teamId,
                    "sport" to sportType,
                    "user_id" to userId,
                    "type" to Poll.PollType.global_predictions.name
            ))
        }
    }

    fun loadPoll() {
        mvpView?.showLoading(true)
        val pollSource = globalContestsUseCase.observePoll(pollId)
        val participantSource = globalContestsUseCase.observePollParticipant(pollId, userId)
        // combineLatest waits until both sources have emitted once. firstElement then takes only
        // that first pair, so later changes do not refresh the list, and a reload is started
        // explicitly after a vote instead.
        Observable.combineLatest(pollSource, participantSource, BiFunction { poll: Poll, participant: PollParticipant ->
            this.poll = poll
            this.participant = participant
            Pair(poll, participant) })
                .firstElement()
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onError = {
                            mvpView?.showLoading(false)
                            Timber.e(it); },
                        onSuccess = { (poll, participant) -> run {
                            mvpView?.showLoading(false)
                            // Only an active poll gets rows; any other status shows the
                            // closed-contest dialog.
                            when (poll.status) {
                                Poll.PollState.active -> {
                                    val entities = createEditEntities(poll, participant)
                                    mvpView?.displayEditEntities(entities)
                                }
                                else -> mvpView?.displayContestClosedDialog()
                            }
                        } }
                )
    }

    /**
     * While a question is open, back or close only returns to the list. A second press closes the
     * editor.
     */
    fun closeEditor()  {
        if(selectedQuestionId != null) clearSelection()
        else mvpView?.closeEditPredictions()
    }

    /**
     * Closes straight away, even when a question is open.
     */
    fun onCloseClicked() {
        mvpView?.closeEditPredictions()
    }

    fun onOptionSelected(optionId: String) {
        if(selectedQuestionId!= null) {
            // A missing question or option yields null points. Float points are truncated by
            // toInt, so 2.9 is logged as 2.
            val points: Int? = poll.questions[selectedQuestionId]
                    ?.let { it.options[optionId]?.let { it.points } }
                    ?.let { it.toInt() }
            analytics.trackEvent("edited_global_contest_answer", mapOf(
                    "contest_id" to pollId,
                    "group_id" to groupId,
                    "team_id" to teamId,
                    "sport" to sportType,
                    "user_id" to userId,
                    "question_id" to selectedQuestionId!!,
                    "option_id" to optionId,
                    "points" to points,
                    "number_of_questions" to poll.questions.size
            ))
            // Re-picking the stored answer skips the network call and just returns to the list.
            val isAnswerChanged = (optionId != selectedAnswerId)
            if(isAnswerChanged) {
                mvpView?.showLoading(true)
                // Replaces the participant's stored answer. previousAnswerId is the answer
                // captured when the question was opened.
                val task = globalContestsUseCase.submitVote(
                        pollType = Poll.PollType.global_predictions,
                        pollId = pollId,
                        questionId = selectedQuestionId!!,
                        answerId = optionId,
                        userId = userId,
                        userName = username,
                        userAvatarURL = avatarURL,
                        isFirstVote = false,
                        previousAnswerId = selectedAnswerId)
                        .compose(SchedulerUtils.ioToMain<Void>())
                // Both outcomes clear the selection. Only success reloads, so the rows then show
                // the new answer and its points.
                task.subscribeBy(
                        onError = {
                            mvpView?.showLoading(false)
                            clearSelection()
                            mvpView?.showError()
                            Timber.e(it); },
                        onComplete = {
                            mvpView?.showLoading(false)
                            clearSelection()
                            loadPoll() }
                )
            } else clearSelection()
        }
    }

    fun onBackPressed()   { closeEditor() }

    /**
     * Rows are ordered as details, banner, then questions in the iteration order of the poll's
     * question map.
     */
    private fun createEditEntities(poll: Poll, participant: PollParticipant): List<EditGlobalPredictionEntity> {
        val entities = mutableListOf<EditGlobalPredictionEntity>()
        entities.add(ContestDetailsEntity(poll))
        entities.add(ReferralBannerEntity(poll, { visitLinkFor(it)} ))
        val questions = poll.questions.values
        for(question in questions) {
            val answer = participant.questions[question.id]
            val option = question.options[answer?.answerId]
            // Questions the participant never answered get no row. An answer whose option id is
            // not in the question still shows, with 0 points and empty text. Since this builder is
            // only reached for active polls, displayEdit is true on every row built here.
            if(answer != null) entities.add(EditGlobalPredictionQuestionEntity(
                    questionId = question.id,
                    questionText = question.text?: "",
                    questionPointsValue = option?.points?: 0f,
                    participantAnswerText = option?.text?: "",
                    displayEdit = (poll.status == Poll.PollState.active),
                    onClickEditQuestion = { openEditQuestion(poll, question, answer) }
            ))
        }
        return entities
    }

    private fun openEditQuestion(poll: Poll, question: PollQuestion, participantQuestion: PollParticipantQuestion) {
        // The editor is handed a single-slide list built from this question and the participant's
        // stored answer.
        val questionSlideEntity = QuestionSlideEntity(
                poll,
                question,
                participantQuestion,
                "",
                false,
                false,
                false,
                false)
        // The selection is recorded before navigating, so onOptionSelected and closeEditor can act
        // on it. The stored answer id later becomes previousAnswerId for the vote.
        selectedQuestionId = question.id
        selectedAnswerId = participantQuestion.answerId
        mvpView?.goToEditQuestion(listOf(questionSlideEntity))
    }

    /**
     * A referral click is logged with the source "edit_picks" before the view navigates to the
     * URL.
     */
    private fun visitLinkFor(url: String) {
        analytics.trackEvent("visited_referral_link", mapOf(
                "contest_id" to pollId,
                "group_id" to groupId,
                "team_id" to teamId,
                "sport" to sportType,
                "user_id" to userId,
                "url" to url,
                "source" to "edit_picks"
        ))
        mvpView?.navigateToLink(url)
    }

    /**
     * Besides resetting both fields, this also sends the view back to the list, so callers do not
     * do that themselves.
     */
    private fun clearSelection() {
        selectedQuestionId = null
        selectedAnswerId = null
        mvpView?.returnToQuestionsList()
    }
}
