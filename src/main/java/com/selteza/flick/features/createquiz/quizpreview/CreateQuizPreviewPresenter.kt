/*
 * Holds a poll title and a list of questions for a preview screen, and decides whether the start
 * button is enabled. attachView copies the view's questions into the list and sends its title
 * through updatePollTitle, which shows the title and passes it to setPollTitle. setPollTitle
 * stores the title, re-checks the start rule and updates the character counter. Deleting a
 * question re-checks the rule and may replace the title.
 */
package com.selteza.flick.features.createquiz.quizpreview

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.features.base.BasePresenter

class CreateQuizPreviewPresenter : BasePresenter<CreateQuizPreviewMvpView>() {

    /**
     * True only when the title is 1 to 80 characters long and at least one question is in the
     * list.
     */
    var canStartPoll = false
        private set
    private val pollQuestions = mutableListOf<PollQuestion>()
    private var pollTitle = ""


    private fun updatePollTitle(title: String) {
        mvpView?.setPollTitle(title)
        setPollTitle(title)
    }

    private fun updateStartButton(){
        if (pollTitle.isNotEmpty() && pollTitle.length <= 80 && pollQuestions.isNotEmpty()){
            canStartPoll = true
            mvpView?.enableStartPollButton()
        }else{
            canStartPoll = false
            mvpView?.disableStartPollButton()
        }
    }

    fun onAddQuestionTapped() {
        mvpView?.showPollQuestionFragment()
    }

    override fun attachView(mvpView: CreateQuizPreviewMvpView) {
        super.attachView(mvpView)
        // Appends to the list without clearing it first.
        pollQuestions.addAll(mvpView.getPollQuestions())
        mvpView.displayPollQuestions(pollQuestions)
        updatePollTitle(mvpView.getPollTitle())
    }

    fun deleteQuestion(question: PollQuestion){
        pollQuestions.remove(question)
        // The rule is checked against the current title here, and updatePollTitle checks it again
        // below if the title changes.
        updateStartButton()
        mvpView?.removePollQuestion(question)
        mvpView?.displayPollQuestions(pollQuestions)

        // If the title came from the deleted question, use the first remaining question's text, or clear it.
        if (pollTitle == question.text && pollQuestions.isNotEmpty()){
            updatePollTitle(pollQuestions[0].text ?: "")
        }else if (pollTitle == question.text){
            updatePollTitle("")
        }
    }

    fun confirmDeleteQuestion(question: PollQuestion){
        mvpView?.showConfirmDeletePollQuestionDialog(question)
    }

    fun onQuestionTapped(question: PollQuestion){
        mvpView?.questionTapped(question)
    }

    fun onStartPollTapped(){
        mvpView?.startPollTapped(pollTitle)
    }

    fun setPollTitle(pollName: String) {
        pollTitle = pollName
        this.updateStartButton()
        if (pollName.length > 80) {
            mvpView?.setInValidCharactersCount()
        } else if (pollName.isNotEmpty()) {
            mvpView?.setValidPollTitle(pollTitle)
            mvpView?.setValidCharactersCount(R.drawable.rounded_edittext_default_border)

        } else {
            mvpView?.setValidPollTitle(pollTitle)
            mvpView?.setValidCharactersCount(R.drawable.rounded_empty_edittext_border)

        }
        // This is the number of characters left, for example 50 for a 30-character title.
        mvpView?.setEditTextsCharacters(80 - pollName.length)
    }
}
