/*
 * Keeps a quiz's draft state for the creation screen (the question list, the title and the
 * question being edited) and carries out the remote calls. attachView picks the starting fragment,
 * either directly or after loading an existing poll in edit mode. Fragments change the list
 * through the add, update, remove and select methods. createPoll sends the whole list and, on
 * success, reports an analytics event and asks the view to open the quiz. Both remote calls run on
 * the IO scheduler with results on the main thread, and their subscriptions go into
 * compositeDisposable.
 */
package com.selteza.flick.features.createquiz

import androidx.fragment.app.Fragment
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.data.repository.PollRemoteRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.features.createquiz.quizpreview.CreateQuizPreviewFragment
import com.selteza.flick.features.createquiz.quizquestion.CreateQuizQuestionFragment
import com.selteza.flick.retry.scheduler.SchedulerUtils
import javax.inject.Inject
import timber.log.Timber

class CreateQuizPresenter @Inject constructor(private val pollUseCase: PollRemoteRepository) :
        BasePresenter<CreateQuizMvpView>() {

    /**
     * Used only to report a successful creation.
     */
    private val remoteApi = pollUseCase.dataManager.analyticsWrapper

    /**
     * Held only in memory; nothing here saves it before createPoll sends it.
     */
    private val questions = mutableListOf<PollQuestion>()

    private var pollTitle = ""

    /**
     * First is the question's position in questions, or -1 when selectQuestion got a question not
     * in the list.
     */
    private var selectedQuestion: Pair<Int, PollQuestion>? = null

    fun getQuestions(): List<PollQuestion> {
        return questions
    }

    fun getTitle(): String {
        return pollTitle
    }

    fun getSelectedQuestion(): Pair<Int, PollQuestion>? {
        return selectedQuestion
    }

    private fun loadPollQuestions() {
        mvpView?.showLoading(true)
        // Missing ids are sent as empty strings.
        val single = pollUseCase.getPoll(mvpView?.quizId ?: "", Poll.PollType.quiz, mvpView?.groupId ?: "")
                .compose(SchedulerUtils.ioToMain())
        compositeDisposable.add(single.subscribe({ poll ->
            mvpView?.showLoading(false)
            // The loaded questions are not copied into questions; only a match on the editing id
            // is kept, always with index 0, and the last match wins. With no match the edit
            // fragment still opens with the selection unchanged.
            poll.questions.forEach { (_, question) ->
                if (question.id == mvpView?.editingQuestionId) {
                    selectedQuestion = Pair(0, question)
                }
            }
            mvpView?.showQuizQuestionEditFragment(mvpView?.groupId ?: "", mvpView?.quizId ?: "")
        }, { error ->
            mvpView?.showLoading(false)
            // Show error state
            mvpView?.showError()
            Timber.e(error)
        }))
    }

    fun addOrUpdateQuestion(question: PollQuestion, index: Int?) {
        if (index != null) {
            // The index must lie within questions, or the set throws IndexOutOfBoundsException.
            questions[index] = question
            selectedQuestion = null
        } else {
            questions += question
        }
    }

    override fun attachView(mvpView: CreateQuizMvpView) {
        super.attachView(mvpView)
        // If no selected questionId, show preview
        if (mvpView.editingQuestionId == null) {
            mvpView.showQuizPreviewFragment()
        } else {
            loadPollQuestions()
        }
    }

    fun createPoll(title: String, groupId: String) {
        mvpView?.showLoading(true)
        // The current list is sent as it stands, for example three added questions with one
        // removed sends two.
        val single = pollUseCase.createPoll(groupId, title, questions, Poll.PollType.quiz)
                .compose(SchedulerUtils.ioToMain())
        compositeDisposable.add(single.subscribe({ response ->
            mvpView?.showLoading(false)
            // Report successful creation
            remoteApi.trackEvent("created_poll", mapOf(
                    "poll_id" to response.pollId,
                    "group_id" to groupId,
                    "type" to "quiz"))
            mvpView?.navigateToQuizScreen(response.pollId, "poll_creation")
        }, { error ->
            mvpView?.showLoading(false)
            // Show error state
            mvpView?.showError()
            Timber.e(error)
        }))
    }

    fun cancelEditAndShowPreview() {
        selectedQuestion = null
        mvpView?.showQuizPreviewFragment()
    }

    fun handleBackPress(isQuizQuestionFragmentVisible: Boolean, fragment: Fragment?) {
        // In edit mode back always closes. Otherwise the container fragment is cast to the type
        // the flag names, so a null or mismatched fragment throws. A valid question asks before
        // discarding, an invalid one returns silently to the preview, and the preview asks only
        // when questions exist.
        if (mvpView?.editingQuestionId != null) {
            mvpView?.closeCreateQuizScreen()
        } else {
            val canStartPoll = if (isQuizQuestionFragmentVisible) {
                (fragment as CreateQuizQuestionFragment).isQuestionValid()
            } else {
                (fragment as CreateQuizPreviewFragment).canStartPoll()
            }
            if (isQuizQuestionFragmentVisible && canStartPoll) {
                mvpView?.showConfirmDiscardPollQuestionDialog()
            } else if (isQuizQuestionFragmentVisible && !canStartPoll) {
                cancelEditAndShowPreview()
            } else if (!isQuizQuestionFragmentVisible && questions.isNotEmpty()) {
                mvpView?.showConfirmDiscardPollDialog()
            } else {
                mvpView?.closeCreateQuizScreen()
            }
        }
    }

    fun removeQuestion(question: PollQuestion) {
        // Removes the first equal element and does nothing if none exists; selectedQuestion is not
        // cleared.
        questions.remove(question)
    }

    fun setTitle(newPollTitle: String) {
        pollTitle = newPollTitle
    }

    fun selectQuestion(question: PollQuestion?) {
        selectedQuestion = if (question != null) {
            // indexOf uses equality, so a question not in the list yields -1.
            Pair(questions.indexOf(question), question)
        } else {
            null
        }
    }
}
