/*
 * CreatePollQuestionPresenter reads the poll title and selected question from this view on attach,
 * then drives it. In edit mode a save sends an edit with groupId and pollId and ends with
 * closePollEditing; otherwise the new question goes to addQuestionToPoll.
 */
package com.selteza.flick.features.createpoll.pollquestion

import androidx.annotation.DrawableRes
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.features.base.MvpView

/**
 * The question step of creating or editing a poll (question text and 2 to 5 options) as its
 * presenter sees it.
 */
interface CreatePollQuestionMvpView : MvpView {

    val groupId: String

    val pollId: String?

    val isEditMode: Boolean

    fun getPollQuestions(): List<PollQuestion>

    fun getPollTitle(): String

    fun setPollTitle(questionTitle: String)

    /**
     * The pair's Int is handed back unchanged as addQuestionToPoll's index. A null return makes
     * the presenter start a fresh question with two empty options.
     */
    fun getSelectedQuestion(): Pair<Int, PollQuestion>?

    fun setValidCharactersCount(@DrawableRes backgroundRes: Int)

    fun setInValidCharactersCount()

    fun setEditTextsCharacters(charactersCount: Int)

    fun showAddOptionButton(show: Boolean)

    fun addPollOptionToView(option: String = "", isEditMode: Boolean = false)

    fun removePollOptionToView(index: Int)

    fun getOptionFromIndex(index: Int): String

    fun displayFirstTwoOptions(title: String, option1: String, option2: String)

    fun addQuestionToPoll(question: PollQuestion, index: Int?)

    fun enableSaveQuestionButton()

    fun disableSaveQuestionButton()

    fun closePollEditing()
}
