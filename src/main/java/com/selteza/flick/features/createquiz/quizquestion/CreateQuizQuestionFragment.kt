/*
 * Edits one quiz question: a title field, two fixed answer fields and a list of extra answer rows
 * inflated into quizAnswersLinearLayout. Text watchers push every edit to the presenter by option
 * index. The presenter calls back through the view interface to add or remove rows, toggle the
 * save button and style the character counter. The quiz's question list, title and selected
 * question live in the hosting CreateQuizActivity's presenter, so the fragment only works inside
 * that activity, and the casts fail anywhere else.
 */
package com.selteza.flick.features.createquiz.quizquestion

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.common.IndexedTextWatcher
import com.selteza.flick.features.common.NoOpTextWatcher
import com.selteza.flick.features.createquiz.CreateQuizActivity
import com.selteza.flick.datetime.disable
import com.selteza.flick.datetime.enable
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.datetime.show
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.setGone
import java.text.MessageFormat
import kotlinx.android.synthetic.main.fragment_create_quiz_question.*
import kotlinx.android.synthetic.main.item_poll_option.view.*

class CreateQuizQuestionFragment : BaseFragment(), CreateQuizQuestionMvpView {

    // Set by fragmentComponent.inject in onViewCreated. Any use before that throws
    // UninitializedPropertyAccessException.
    lateinit var presenter: CreateQuizQuestionPresenter

    // newInstance sets no arguments, so a fragment built that way gets the fallbacks: an empty
    // groupId, a null quizId and isEditMode false.
    override val groupId: String by lazy {
        arguments?.getString("EXTRA_GROUP_ID") ?: ""
    }

    override val quizId: String? by lazy {
        arguments?.getString("EXTRA_QUIZ_ID")
    }

    override val isEditMode: Boolean by lazy {
        arguments?.getBoolean("EXTRA_IS_EDITING") ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val fragmentComponent = getFragmentComponent()
        fragmentComponent.inject(this)

        val quizActivity = activity as CreateQuizActivity
        quizActivity.supportActionBar?.setTitle(R.string.question)
        // The watchers are registered before attachView, so any text the presenter writes into the
        // fixed fields during attachment is reported back through setQuestionText and setOption.
        setupQuestionWatcher()

        addAnswerButton.setOnClickListener { presenter.addOption() }
        createQuizQuestionButton.setOnClickListener {
            presenter.createPoll()
        }

        // Convert the button to edit mode if necessary
        createQuizQuestionButton.text =
            if (isEditMode) getString(R.string.poll_update) else getString(R.string.save)
        // The max-answers hint shows only when creating a question and is hidden when editing.
        maxAnswersTextView.show(!isEditMode)
        // Called last, once the listeners and watchers are in place.
        presenter.attachView(this)
    }

    override fun getContentView(): View {
        return createQuizQuestionView
    }

    override fun addPollOptionToView(option: String, isEditMode: Boolean) {
        // Passing the list as root attaches the new row at the end, so the row is then fetched as
        // the last child.
        View.inflate(requireContext(), R.layout.item_poll_option, quizAnswersLinearLayout)
        val childCount =
            quizAnswersLinearLayout.childCount - 1
        val pollOptionView: View = quizAnswersLinearLayout.getChildAt(childCount)
        val deletePollOptionButton: View = pollOptionView.deletePollOptionImageView
        if (isEditMode) {
            deletePollOptionButton.setGone()
        } else {
            // The position is read when the button is clicked rather than when the row is made, so
            // it stays right after earlier rows are removed. This relies on the button sitting
            // directly in the row and the row directly in the list.
            deletePollOptionButton.setOnClickListener { v: View ->
                val quizAnswersLinearLayout = v.parent.parent as LinearLayout
                val answerOptionLinearLayout = v.parent as LinearLayout
                val optionPosition = quizAnswersLinearLayout.indexOfChild(answerOptionLinearLayout)
                presenter.removeOption(optionPosition)
            }
        }
        val pollEditText = quizAnswersLinearLayout.getChildAt(childCount).pollOptionEditText
        // The watcher is added before setText, so the initial option text also reaches the
        // presenter and sets the row's background.
        pollEditText.addTextChangedListener(object : IndexedTextWatcher(pollEditText, ::onOptionTextChanged) {})
        pollEditText.setText(option)
    }

    // The question goes to the activity, which then switches to the preview screen.
    override fun addQuestionToPoll(question: PollQuestion, index: Int?) {
        (activity as CreateQuizActivity).addOrUpdateQuestion(question, index)
        (activity as CreateQuizActivity).showQuizPreviewFragment()
    }

    override fun closePollEditing() {
        activity?.finish()
    }

    override fun disableCreatePollButton() {
        createQuizQuestionButton.disable()
    }

    override fun displayFirstTwoOptions(title: String, option1: String, option2: String) {
        quizQuestionEditText.setText(title)
        correctAnswerEditText.setText(option1)
        requiredWrongAnswerEditText.setText(option2)
    }

    override fun enableCreatePollButton() {
        createQuizQuestionButton.enable()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_create_quiz_question
    }

    // The index is the row's child position in quizAnswersLinearLayout.
    override fun getOptionFromIndex(index: Int): String {
        val optionPosition = quizAnswersLinearLayout.getChildAt(index)
        val optionText = optionPosition.pollOptionEditText
        return optionText.text.toString()
    }

    override fun getPollQuestions(): List<PollQuestion> {
        return (activity as CreateQuizActivity).presenter.getQuestions()
    }

    override fun getPollTitle(): String {
        return (activity as CreateQuizActivity).presenter.getTitle()
    }

    override fun getSelectedQuestion(): Pair<Int, PollQuestion>? {
        return (activity as CreateQuizActivity).presenter.getSelectedQuestion()
    }

    fun isQuestionValid(): Boolean {
        return presenter.canCreatePoll
    }

    // The view is detached in onDestroy, not in onDestroyView.
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    // The row is removed by child position, so the presenter's option indices must line up with
    // the rows' positions.
    override fun removePollOptionToView(index: Int) {
        quizAnswersLinearLayout.removeViewAt(index)
    }

    override fun setEditTextsCharacters(charactersCount: Int) {
        // The count is passed as a string, so MessageFormat prints it as is instead of formatting
        // it as a localized number, for example 1,000.
        quizQuestionNameCharactersTextView.text =
            MessageFormat.format(getString(R.string.poll_question_characters), charactersCount.toString())
    }

    override fun setInValidCharactersCount() {
        // Marks the question as invalid with a pink border and the brand colour on the counter.
        quizQuestionEditText.setBackgroundResource(R.drawable.rounded_edittext_pink_border)
        quizQuestionNameCharactersTextView.setTextColor(requireContext().getColorCompat(R.color.flick_brand_color_1))
    }

    override fun setPollTitle(questionTitle: String) {
        (activity as CreateQuizActivity).presenter.setTitle(questionTitle)
    }

    override fun setValidCharactersCount(backgroundRes: Int) {
        quizQuestionEditText.setBackgroundResource(backgroundRes)
        quizQuestionNameCharactersTextView.setTextColor(requireContext().getColorCompat(R.color.flick_grey_two))
    }

    private fun setupQuestionWatcher() {
        setupOptionWatcher(correctAnswerEditText, 0)
        setupOptionWatcher(requiredWrongAnswerEditText, 1)
        quizQuestionEditText.addTextChangedListener(
            object : NoOpTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Trim whitespace from the beginning & end of the question
                    var charSequence = s.toString()
                    if (charSequence.startsWith(" ")) {
                        // The trim also strips control characters (anything <= ' '). It only runs
                        // when the text starts with a space, so the setText call re-enters this
                        // watcher once with the trimmed text.
                        charSequence = charSequence.trim { it <= ' ' }
                        quizQuestionEditText.setText(charSequence)
                    }
                    // When setText re-enters with the trimmed text, the inner call reports it
                    // first and this outer call reports it again. For example, " Hi" leads to
                    // setQuestionText("Hi") twice.
                    presenter.setQuestionText(charSequence)
                }
            })
    }

    private fun setupOptionWatcher(editText: EditText, index: Int, option: String = "") {
        editText.addTextChangedListener(
            object : NoOpTextWatcher() {
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Trim whitespace from the beginning & end of the option
                    var text = s.toString()
                    // Trimming runs only on a leading space, so "ab " keeps its trailing space
                    // while " ab " becomes "ab".
                    if (text.startsWith(" ")) {
                        text = text.trim { it <= ' ' }
                        editText.setText(text)
                    }
                    // The background is chosen from the raw s, and the presenter receives the
                    // trimmed text.
                    updateTextBackground(s, editText)
                    // Index 0 is the correct answer and index 1 is the required wrong answer.
                    presenter.setOption(index, text)
                }
            })
        // The text is set after the watcher is attached, so the default empty text still sets the
        // empty-field border and reports the option to the presenter.
        editText.setText(option)
    }

    override fun showAddOptionButton(show: Boolean) = addAnswerButton.show(show)

    /**
     * Update the background of the editText according to whether text has been added.
     */
    private fun updateTextBackground(charSequence: CharSequence?, editText: EditText) {
        if (charSequence?.isNotNullOrEmpty() == true) {
            editText.setBackgroundResource(R.drawable.rounded_edittext_default_border)
        } else {
            editText.setBackgroundResource(R.drawable.rounded_empty_edittext_border)
        }
    }

    // Callback for the inflated answer rows.
    private fun onOptionTextChanged(editText: EditText, optionIndex: Int, text: String) {
        updateTextBackground(text, editText)
        // The watcher's index is shifted up by one. For example, an optionIndex of 1 is stored as
        // option 2.
        presenter.setOption(optionIndex + 1, text)
    }

    companion object {
        fun newInstance(): CreateQuizQuestionFragment {
            return CreateQuizQuestionFragment()
        }

        /**
         * This is the only factory that sets arguments. It turns on edit mode, which hides the
         * delete buttons on rows and the max-answers hint, and labels the save button as an
         * update.
         */
        fun newEditInstance(groupId: String, quizId: String): CreateQuizQuestionFragment {
            return CreateQuizQuestionFragment().apply {
                arguments = Bundle().apply {
                    putString("EXTRA_GROUP_ID", groupId)
                    putString("EXTRA_QUIZ_ID", quizId)
                    putBoolean("EXTRA_IS_EDITING", true)
                }
            }
        }
    }
}
