/*
 * This contract sits between the quiz question presenter and its view. It has the poll question
 * contract's reads and updates, but carries quizId in place of pollId and toggles a create button
 * where that one toggles a save button.
 */
package com.selteza.flick.features.createquiz.quizquestion

import androidx.annotation.DrawableRes
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.features.base.MvpView

/**
 * The question step of creating or editing a quiz (question, the correct answer and 1 to 4 wrong
 * answers) as its presenter sees it.
 */
interface CreateQuizQuestionMvpView : MvpView {

    val groupId: String

    val quizId: String?

    val isEditMode: Boolean

    fun getPollQuestions(): List<PollQuestion>

    fun getPollTitle(): String

    fun setPollTitle(questionTitle: String)

    fun getSelectedQuestion(): Pair<Int, PollQuestion>?

    fun addPollOptionToView(option: String = "", isEditMode: Boolean = false)

    fun addQuestionToPoll(question: PollQuestion, index: Int?)

    fun closePollEditing()

    fun enableCreatePollButton()

    fun disableCreatePollButton()

    fun displayFirstTwoOptions(title: String, option1: String, option2: String)

    fun getOptionFromIndex(index: Int): String

    fun removePollOptionToView(index: Int)

    fun setEditTextsCharacters(charactersCount: Int)

    fun setInValidCharactersCount()

    fun setValidCharactersCount(@DrawableRes backgroundRes: Int)

    fun showAddOptionButton(show: Boolean)

    /**
     * This default body means the error popup is the general MvpView showError unless an
     * implementation overrides it.
     */
    fun showErrorPopup() = showError()
}
