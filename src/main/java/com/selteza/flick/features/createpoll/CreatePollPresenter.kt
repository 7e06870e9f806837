/*
 * Keeps a poll being built in memory, a title and an ordered list of questions with one optionally
 * selected for editing, and decides which screen the attached view shows. Attaching with no
 * editing question id starts the question flow; otherwise the poll is fetched first and the
 * matching question selected. Save, remove and select calls change the shared list, and finishing
 * or back requests move to the preview or group screen. Creating the poll sends the current list
 * and logs an analytics event on success.
 */
package com.selteza.flick.features.createpoll

import androidx.fragment.app.Fragment
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.data.repository.PollRemoteRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.features.createpoll.pollpreview.CreatePollPreviewFragment
import com.selteza.flick.features.createpoll.pollquestion.CreatePollQuestionFragment
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class CreatePollPresenter constructor(
        private val pollUseCase: PollRemoteRepository) : BasePresenter<CreatePollMvpView>() {

    /**
     * Used only after a successful create, to record the created_poll event.
     */
    private val api = pollUseCase.dataManager.analyticsWrapper

    /**
     * Changed only by saveQuestion and removeQuestion; getQuestions returns this same mutable
     * list, not a copy.
     */
    private val questions = mutableListOf<PollQuestion>()
    private var pollTitle: String = ""

    // Index in the question list and the question currently being edited
    private var selectedQuestion: Pair<Int, PollQuestion>? = null

    private fun loadPoll() {
        mvpView?.showLoading(true)
        // If the view is already detached, empty ids are sent rather than aborting the request.
        val pollId: String = this.mvpView?.pollId ?: ""
        val groupId: String = this.mvpView?.groupId  ?: ""

        val requestShowPoll = pollUseCase.getPoll(
                pollId = pollId,
                pollType = Poll.PollType.poll,
                teamId = groupId
        )
        compositeDisposable.add(requestShowPoll
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onError = {
                            mvpView?.showLoading(false)
                            mvpView?.showError()
                            Timber.e(it)
                        },
                        onSuccess = { poll ->
                            mvpView?.showLoading(false)
                            for ((_, value) in poll.questions) {
                                // Every question is checked, so if several ids match, the last one
                                // wins; if none match, selectedQuestion keeps its previous value.
                                val id: String? = value.id
                                if (id == this.mvpView?.editingQuestionId)
                                    this.selectedQuestion = Pair(0, value)
                            }
                            mvpView?.let {
                                val groupId: String = this.mvpView?.groupId  ?: ""
                                val pollId: String = this.mvpView?.pollId ?: ""
                                it.showPollQuestionEditFragment(groupId, pollId)
                            }
                        }
                )
        )
    }

    /**
     * A null editingQuestionId means a new poll, so no network load is done.
     */
    override fun attachView(mvpView: CreatePollMvpView) {
        super.attachView(mvpView)
        if (mvpView.editingQuestionId == null) {
            mvpView.showPollQuestionFragment()
        } else {
            loadPoll()
        }
    }

    fun selectQuestion(question: PollQuestion?) {
        question?.let {
            // indexOf compares by equality and gives the first match, or -1 when the question is
            // not in the list.
            selectedQuestion = Pair(questions.indexOf(it), it)
        } ?: run {
            selectedQuestion = null
        }
    }

    fun removeQuestion(question: PollQuestion) {
        questions.remove(question)
    }

    fun getQuestions(): List<PollQuestion> = questions

    fun finishQuestionEditing() {
        this.selectedQuestion = null
        // With no questions saved there is nothing to preview, so the user leaves to the group
        // screen.
        if (questions.isEmpty()) {
            mvpView?.navigateToGroupScreen()
        } else {
            mvpView?.showPollPreviewFragment()
        }

    }

    fun setPollTitle(newPollTitle : String) {
        this.pollTitle = newPollTitle
    }

    fun getPollTitle() : String = pollTitle

    fun getSelectedQuestion() : Pair<Int, PollQuestion>? = selectedQuestion

    /**
     * A non-null index replaces that slot and ends editing, and must be within the list's bounds;
     * a null index appends and leaves the selection as it is.
     */
    fun saveQuestion(question: PollQuestion, index : Int?) {

        index?.let {
            questions[it] = question
            this.selectedQuestion = null
        } ?: run {
            questions.add(question)
        }
    }

    /**
     * The fragment must be a CreatePollQuestionFragment when questionEditingState is true and a
     * CreatePollPreviewFragment otherwise; a null or other fragment fails the cast.
     */
    fun handleBackRequest(questionEditingState : Boolean, fragment: Fragment?) {

        val isValid = if (questionEditingState) {
            (fragment as CreatePollQuestionFragment).isQuestionValid()
        } else {
            (fragment as CreatePollPreviewFragment).isPollStartable()
        }

        // Branches are tried in order. Editing an existing question always exits, even with
        // pending changes. For example, editing, valid and no saved questions shows the
        // discard-poll dialog, while an invalid question just finishes editing.
        if (mvpView?.editingQuestionId != null) {
            this.mvpView?.navigateToGroupScreen()
        } else if (questionEditingState && isValid && questions.isEmpty()) {
            this.mvpView?.showConfirmDiscardPollDialog()
        } else if (questionEditingState && isValid) {
            this.mvpView?.showConfirmDiscardPollQuestionDialog()
        } else if (questionEditingState && !isValid) {
            finishQuestionEditing()
        } else if (!questionEditingState && questions.isNotEmpty()) {
            this.mvpView?.showConfirmDiscardPollDialog()
        } else {
            this.mvpView?.navigateToGroupScreen()
        }

    }


    /**
     * Uses the title passed in, not the stored pollTitle, and the question list as it stands.
     */
    fun createPoll(pollTitle: String, groupId: String) {

        mvpView?.showLoading(true)

        val pollObservable = pollUseCase.createPoll(
                groupId, pollTitle, questions)

        compositeDisposable.add(pollObservable
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onSuccess = {
                            mvpView?.showLoading(false)
                            api.trackEvent("created_poll", mapOf(
                                    "poll_id" to it.pollId,
                                    "group_id" to groupId,
                                    "type" to "poll"))
                            mvpView?.navigateToPollScreen(it.pollId, "poll_creation")
                        },
                        onError = {
                            mvpView?.showLoading(false)
                            mvpView?.showError()
                            Timber.e(it)
                        }
                ))

    }
}
