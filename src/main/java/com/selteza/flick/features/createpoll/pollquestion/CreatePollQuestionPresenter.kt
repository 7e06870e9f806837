/*
 * Holds the editable state of one poll question, which is its text and two to five option texts,
 * and decides when that state may be saved. On attach it either fills the fields from a selected
 * question or starts blank. Each text change from the view then calls updateSaveButton. Saving
 * either hands a new question back to the view, with the selected position if there is one, or, in
 * edit mode, sends the change to the repository and closes editing when that call completes.
 */
package com.selteza.flick.features.createpoll.pollquestion

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PollOption
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.data.repository.PollRemoteRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.selteza.flick.datetime.containsNoDuplicates
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class CreatePollQuestionPresenter(
    private val pollUseCase: PollRemoteRepository
) : BasePresenter<CreatePollQuestionMvpView>() {

    /**
     * Starts with two blank entries, one for each of the two option fields on screen. An index
     * here matches the option's position in the view.
     */
    private val optionTexts = mutableListOf("", "")
    private lateinit var pollTitle: String
    /**
     * The position and question of an existing question that was opened, or null for a new
     * question.
     */
    private var selectedQuestion: Pair<Int, PollQuestion>? = null
    var saveEnabled = false
        private set
    private var questionText = ""

    override fun attachView(mvpView: CreatePollQuestionMvpView) {
        super.attachView(mvpView)
        pollTitle = mvpView.getPollTitle()
        selectedQuestion = mvpView.getSelectedQuestion()
        if (selectedQuestion != null) {
            val question = selectedQuestion!!.second
            populateFields(question, mvpView.isEditMode)
            if (pollTitle == question.text) {
            }
        } else {
            setQuestionText(questionText)
        }
    }

    private fun populateFields(question: PollQuestion, isEditMode: Boolean) {
        optionTexts.clear()
        // Replaces the starting blanks, so optionsString needs at least two entries for the
        // indices read below. Each option after the second gets an extra field.
        optionTexts.addAll(question.optionsString)
        mvpView?.displayFirstTwoOptions(question.text!!, optionTexts[0], optionTexts[1])
        val numOptions = question.options.size
        for (i in 2 until numOptions) {
            mvpView?.addPollOptionToView(optionTexts[i], isEditMode)
        }
        // Extra options cannot be added while editing or once five exist.
        mvpView?.showAddOptionButton(numOptions < 5 && !isEditMode)
    }

    /**
     * Five options is the cap, and the add button hides as soon as the list reaches it.
     */
    fun addOption() {
        if (optionTexts.size < 5)
        {
            optionTexts.add("")
            mvpView?.addPollOptionToView()
        }
        mvpView?.showAddOptionButton(optionTexts.size != 5)
    }

    fun saveQuestion() {
        // Blank options are dropped and the rest are keyed by their position among the filled
        // ones, so ["a", "", "b"] becomes keys "0" and "1".
        val filledOptions = optionTexts.filter { it.isNotEmpty() }
        val options: Map<String, PollOption> = filledOptions
            .map { filledOptions.indexOf(it).toString() to PollOption(text = it) }
            .toMap()
        val newQuestion = PollQuestion(text = questionText, options = options)
        val editMode = mvpView?.isEditMode ?: false
        if (editMode) {
            saveEditedQuestion()
        } else if (!editMode) {
            mvpView?.addQuestionToPoll(newQuestion, selectedQuestion?.first)
        }
    }

    private fun saveEditedQuestion() {
        mvpView?.showProgress(true)
        // The edit call sends the question text and the full optionTexts list rather than the map
        // built in saveQuestion. Missing ids fall back to empty strings. The subscription is kept
        // in compositeDisposable.
        val call =
            pollUseCase.editPollQuestion(mvpView?.groupId ?: "", mvpView?.pollId ?: "", selectedQuestion?.second?.id ?: "", questionText, optionTexts)
                .compose(SchedulerUtils.ioToMain<Void>())
        compositeDisposable.add(
            call.subscribeBy(
                onError = {
                    mvpView?.showProgress(false)
                    mvpView?.showError()
                    Timber.e(it)
                },
                onComplete = {
                    mvpView?.showProgress(false)
                    mvpView?.closePollEditing()
                }
            ))
    }

    /**
     * The same index is removed from the list and from the view, which keeps the two aligned.
     */
    fun removeOption(position: Int) {
        optionTexts.removeAt(position)
        updateSaveButton()
        mvpView?.showAddOptionButton(optionTexts.size != 5)
        mvpView?.removePollOptionToView(position)
    }

    fun setOptionText(position: Int, option: String) {
        // Options are stored trimmed, so an option made only of spaces counts as empty.
        optionTexts[position] = option.trim()
        updateSaveButton()
    }

    fun setQuestionText(question: String) {
        questionText = question
        updateSaveButton()
        when {
            question.length > 80 -> {
                mvpView?.setInValidCharactersCount()
            }
            question.isNotEmpty() -> {
                mvpView?.setValidCharactersCount(R.drawable.rounded_edittext_default_border)
            }
            else -> {
                mvpView?.setValidCharactersCount(R.drawable.rounded_empty_edittext_border)
            }
        }
        mvpView?.setEditTextsCharacters(80 - question.length)
    }


    private fun updateSaveButton() {
        // An existing question can only be saved when its text or its filled options differ from the original
        saveEnabled = when {
            selectedQuestion != null -> {
                if (mvpView?.isEditMode == true) {
                    // In edit mode every option must be filled, so three options with one blank
                    // keep the button disabled.
                    questionText.length in 1..80 &&
                            optionTexts.filter { it.isNotEmpty() }.size == optionTexts.size &&
                            ((questionText != selectedQuestion?.second?.text ||
                                    optionTexts.filter { it.isNotEmpty() } != selectedQuestion?.second?.optionsString) &&
                                    optionTexts.containsNoDuplicates(false))
                } else {
                    // Outside edit mode a selected question follows the same option rules as a new
                    // question and passes true to containsNoDuplicates.
                    questionText.length in 1..80 &&
                            optionTexts.filter { it.isNotEmpty() }.size > 1 &&
                            optionTexts[0].isNotEmpty() &&
                            ((questionText != selectedQuestion?.second?.text ||
                                    optionTexts.filter { it.isNotEmpty() } != selectedQuestion?.second?.optionsString) &&
                                    optionTexts.containsNoDuplicates(true))
                }
            }
            // A new question needs text of 1 to 80 characters and at least two filled options, and
            // the first option must be one of them.
            selectedQuestion == null -> {
                questionText.length in 1..80 &&
                        optionTexts.filter { it.isNotEmpty() }.size > 1 &&
                        optionTexts[0].isNotEmpty() &&
                        optionTexts.containsNoDuplicates(true)
            }
            else -> {
                false
            }
        }
        when {
            saveEnabled -> {
                mvpView?.enableSaveQuestionButton()
            }
            !saveEnabled -> {
                mvpView?.disableSaveQuestionButton()
            }
        }
    }
}
