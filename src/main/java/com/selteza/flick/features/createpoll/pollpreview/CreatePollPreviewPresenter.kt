/*
 * Keeps the poll preview screen in step with a local copy of the questions and the poll title, and
 * works out whether the poll can be started. The view supplies the questions and the title once,
 * on attach. Later changes arrive through removeQuestion and updatePollTitle. Each of those
 * re-checks the start condition and pushes the new state back to the view.
 */
package com.selteza.flick.features.createpoll.pollpreview

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.features.base.BasePresenter

class CreatePollPreviewPresenter : BasePresenter<CreatePollPreviewMvpView>() {

    private val pollQuestions = mutableListOf<PollQuestion>()
    /**
     * True only while the title has 1 to 80 characters and at least one question remains.
     */
    var startPollEnabled = false
        private set

    private var pollTitle = ""

    /**
     * The questions are copied before the title is applied, so the first start-button check
     * already counts them.
     */
    override fun attachView(mvpView: CreatePollPreviewMvpView) {
        super.attachView(mvpView)
        pollQuestions.addAll(mvpView.pollQuestions)
        mvpView.displayPollQuestions(pollQuestions)
        applyPollTitle(mvpView.pollTitle)
    }

    private fun applyPollTitle(t: String) {
        mvpView?.setPollTitle(t)
        updatePollTitle(t)
    }

    fun removeQuestion(question: PollQuestion) {
        pollQuestions.remove(question)
        updateStartPollButton()
        mvpView?.removePollQuestion(question)
        mvpView?.displayPollQuestions(pollQuestions)
        // If the deleted question's text was serving as the title, the title moves to the first
        // remaining question, or is cleared when none remain.
        val changePollTitle = pollTitle == question.text
        if (changePollTitle && pollQuestions.isNotEmpty()) {
            val t = pollQuestions[0].text ?: ""
            applyPollTitle(t)
        } else if (pollTitle == question.text) {
            applyPollTitle("")
        }
    }

    /**
     * This runs before any title change in removeQuestion, and applyPollTitle runs it again with
     * the new title.
     */
    private fun updateStartPollButton() {
        startPollEnabled = pollTitle.isNotEmpty() &&
                pollTitle.length <= 80 &&
                pollQuestions.isNotEmpty()
        when {
            startPollEnabled -> {
                mvpView?.enableStartPollButton()
            }
            !startPollEnabled -> {
                mvpView?.disableStartPollButton()
            }
        }
    }

    fun confirmDeleteQuestion(question: PollQuestion) {
        mvpView?.showConfirmDeletePollQuestionDialog(question)
    }

    fun onQuestionTapped(question: PollQuestion) {
        mvpView?.questionTapped(question)
    }

    fun onAddQuestionClicked() {
        mvpView?.showPollQuestionFragment()
    }

    fun onStartPollTapped() {
        mvpView?.startPollTapped(pollTitle)
    }

    fun updatePollTitle(pollName: String) {
        pollTitle = pollName
        updateStartPollButton()
        when {
            pollName.length > 80 -> {
                mvpView?.setInValidCharactersCount()
            }
            pollName.isNotEmpty() -> {
                mvpView?.setValidPollTitle(this.pollTitle)
                mvpView?.setValidCharactersCount(R.drawable.rounded_edittext_default_border)
            }
            else -> {
                mvpView?.setValidPollTitle(this.pollTitle)
                mvpView?.setValidCharactersCount(R.drawable.rounded_empty_edittext_border)
            }
        }
        // An 85-character title shows -5 with the invalid style, while an 80-character title shows
        // 0 and stays valid.
        mvpView?.setEditTextsCharacters(80 - pollName.length)
    }
}
