package com.selteza.flick.features.createquiz.quizquestion

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PollOption
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.data.repository.PollRemoteRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.selteza.flick.datetime.containsNoDuplicates
import timber.log.Timber

/**
 * The presenter manages adding and editing questions, and manages the UI state.
 */
class CreateQuizQuestionPresenter(private val pollUseCase: PollRemoteRepository) :
    BasePresenter<CreateQuizQuestionMvpView>() {

    // The presenter handles the selected question, which may be null if it is a new question
    private var selectedQuestion: Pair<Int, PollQuestion>? = null

    // The title of the quiz, used to check if it's the same as question
    private lateinit var quizTitle: String

    // Contains the question text
    private var questionText = ""

    // True if the question is allowed to be created
    var canCreatePoll = false
        private set

    // True if the title is the same as the question text
    private var titleSameAsQuestion = false

    // The list of options available for the question
    private val options = arrayListOf("", "")

    /**
     * Fills in the options of the given question
     */

    private fun populateOptions(question: PollQuestion, isEditMode: Boolean) {
        options.apply {
            clear()
            addAll(question.optionsString)
        }
        // The question text must be non-null here, or this throws.
        mvpView?.displayFirstTwoOptions(question.text!!, options[0], options[1])

        // Fill in all options above first 2
        val optionsCount = question.options.size
        // The first two options are shown by displayFirstTwoOptions, so only options from index 2
        // on are added one by one.
        if (optionsCount > 2) {
            for (i in 2 until optionsCount) {
                mvpView?.addPollOptionToView(options[i], isEditMode)
            }
        }
        // Show add option button if not full and not current in edit mode
        mvpView?.showAddOptionButton(optionsCount < 5 && !isEditMode)
    }

    /**
     * Saves the edits of the selected question
     */
    private fun savePollEdits() {
        mvpView?.showLoading(true)

        // Missing ids fall back to empty strings rather than skipping the request.
        val groupId = mvpView?.groupId ?: ""
        val quizId = mvpView?.quizId ?: ""
        val questionId = selectedQuestion?.second?.id ?: ""
        val completable = pollUseCase.editPollQuestion(
            groupId,
            quizId,
            questionId,
            questionText,
            options,
            options.getOrNull(0)
        ).compose(SchedulerUtils.ioToMain<Void>())

        compositeDisposable.add(
            completable.subscribe(
                {
                    mvpView?.showLoading(false)
                    mvpView?.closePollEditing()
                },
                {
                    mvpView?.showLoading(false)
                    mvpView?.showErrorPopup()
                    Timber.e(it)
                }
            )
        )
    }

    /**
     * Disables the create button if invalid
     */
    private fun updateCreateButton() {
        // If no question selected, then the user wants to create a question
        val canCreate = when {
            // If poll has a question selected, and user in edit mode
            selectedQuestion != null && mvpView?.isEditMode == true -> {
                // In edit mode every option must be filled and the question or its options must
                // differ from the saved ones; the duplicate check passes false here, unlike the
                // other branches.
                questionText.length in 1..80 &&
                    (options.filter { it.isNotEmpty() }.size == options.size) &&
                    !(questionText == selectedQuestion?.second?.text && options.filter { it.isNotEmpty() } == selectedQuestion?.second?.optionsString) &&
                    (options.containsNoDuplicates(false))
            }
            // If a quiz question is selected, and user not in edit mode
            selectedQuestion != null -> {
                // At least two options must be filled, and the first must be among them.
                questionText.length in 1..80 &&
                    options.filter { it.isNotEmpty() }.size > 1 &&
                    options[0].isNotEmpty() &&
                    !(questionText == selectedQuestion?.second?.text && options.filter { it.isNotEmpty() } == selectedQuestion?.second?.optionsString) &&
                    (options.containsNoDuplicates(true))
            }
            // If no question is selected
            else -> {
                questionText.length in 1..80 &&
                    options.filter { it.isNotEmpty() }.size > 1 &&
                    options[0].isNotEmpty() &&
                    (options.containsNoDuplicates(true))
            }
        }
        canCreatePoll = canCreate
        if (canCreatePoll) {
            mvpView?.enableCreatePollButton()
        } else {
            mvpView?.disableCreatePollButton()
        }
    }

    fun addOption() {
        val currOptions = options.size
        // Only add option if below max size
        if (currOptions < 5) {
            options.add("")
            mvpView?.addPollOptionToView()
        }
        // Hidden once five options exist, whether or not one was added.
        mvpView?.showAddOptionButton(options.size != 5)
    }

    override fun attachView(mvpView: CreateQuizQuestionMvpView) {
        super.attachView(mvpView)
        // quizTitle is lateinit, so createPoll before attachView throws.
        quizTitle = mvpView.getPollTitle()

        // Populates the options from the selected question, if there is one
        val selectedQuestion = mvpView.getSelectedQuestion()
        this.selectedQuestion = selectedQuestion
        if (selectedQuestion != null) {
            populateOptions(selectedQuestion.second, mvpView.isEditMode)
            // Computed once on attach; later title edits do not change it.
            titleSameAsQuestion = quizTitle == selectedQuestion.second.text
        } else {
            // A new question runs validation with empty text so the button and counter start
            // disabled.
            setQuestionText(questionText)
        }
    }

    /**
     * When the user has made edits to the question, contains logic to check what needs to occur next
     */
    fun createPoll() {
        // Map options to text
        val filledOptions = options.filter { it.isNotEmpty() }
        // Keys are positions among the filled options, so ["A", "", "B"] gives {"0": A, "1": B};
        // indexOf returns the first match, so identical texts share one key.
        val optionsMap = filledOptions
            .map { filledOptions.indexOf(it).toString() to PollOption(text = it) }
            .toMap()

        // Create the data object which is a PollQuestion returned to the fragment and saved
        val data = PollQuestion(text = questionText, options = optionsMap)

        // Set title if title empty or the same as the question
        if (quizTitle.isEmpty() || titleSameAsQuestion) {
            mvpView?.setPollTitle(questionText)
        }

        // If the fragment is in edit mode, save the edits of the question
        if (mvpView?.isEditMode == true) {
            savePollEdits()
        } else {
            mvpView?.addQuestionToPoll(data, selectedQuestion?.first)
        }
    }

    fun removeOption(position: Int) {
        // The list index is one past the view position.
        options.removeAt(position + 1)
        updateCreateButton()
        mvpView?.showAddOptionButton(options.size != 5)
        mvpView?.removePollOptionToView(position)
    }

    fun setOption(position: Int, newItem: String) {
        // Stored trimmed, so a whitespace-only option counts as empty.
        options[position] = newItem.trim()
        updateCreateButton()
    }

    fun setQuestionText(string: String) {
        questionText = string
        this.updateCreateButton()

        if (string.length > 80) {
            mvpView?.setInValidCharactersCount()
        } else if (string.isNotEmpty()) {
            mvpView?.setValidCharactersCount(R.drawable.rounded_edittext_default_border)
        } else {
            mvpView?.setValidCharactersCount(R.drawable.rounded_empty_edittext_border)
        }
        // Negative past 80 characters, e.g. 83 characters shows -3.
        mvpView?.setEditTextsCharacters(80 - string.length)
    }
}
