/*
 * Runs the editor screen for a single poll question, with a question field, two fixed option
 * fields and option rows that can be added or removed. Each text change is trimmed when it starts
 * with a space and then pushed into CreatePollQuestionPresenter. The presenter calls back through
 * the view methods to restyle fields, update the character counter, toggle buttons and add or
 * remove option rows. Poll-wide data (the question list, title and selected question) lives in the
 * hosting CreatePollActivity's presenter, so these getters only work while the fragment is
 * attached to that activity. Setup order in onViewCreated is injection, then field listeners, then
 * attachView, and onDestroy detaches the view.
 */
package com.selteza.flick.features.createpoll.pollquestion

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.common.IndexedTextWatcher
import com.selteza.flick.features.common.NoOpTextWatcher
import com.selteza.flick.features.createpoll.CreatePollActivity
import com.selteza.flick.datetime.disable
import com.selteza.flick.datetime.enable
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.datetime.show
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.setGone
import kotlinx.android.synthetic.main.fragment_create_poll_question.*
import kotlinx.android.synthetic.main.item_poll_option.view.*
import java.text.MessageFormat
import javax.inject.Inject

class CreatePollQuestionFragment : BaseFragment(), CreatePollQuestionMvpView {

    companion object {
        private const val EXTRA_GROUP_ID = "EXTRA_GROUP_ID"
        private const val EXTRA_POLL_ID = "EXTRA_POLL_ID"
        private const val EXTRA_EDITABLE_QUESTION = "EXTRA_EDITABLE_QUESTION"

        fun newInstance(): CreatePollQuestionFragment {
            return CreatePollQuestionFragment()
        }

        /**
         * Builds the edit-mode fragment by storing the group and poll ids and setting the edit
         * flag. newInstance passes no arguments, so the lazy properties below fall back to an
         * empty group id, a null poll id and create mode.
         */
        fun newEditInstance(groupId: String, pollId: String) = CreatePollQuestionFragment().apply {
            arguments = Bundle().apply {
                putString(EXTRA_GROUP_ID, groupId)
                putString(EXTRA_POLL_ID, pollId)
                putBoolean(EXTRA_EDITABLE_QUESTION, true)
            }
        }
    }

    @Inject
    lateinit var presenter: CreatePollQuestionPresenter

    /**
     * Read lazily on first access, so arguments must be set before the presenter or UI first asks
     * for it.
     */
    override val groupId: String by lazy { arguments?.getString(EXTRA_GROUP_ID) ?: "" }

    override val pollId: String? by lazy { arguments?.getString(EXTRA_POLL_ID) }

    override val isEditMode: Boolean by lazy { arguments?.getBoolean(EXTRA_EDITABLE_QUESTION) ?: false }

    /**
     * The cast fails when the fragment is not attached to a CreatePollActivity. The same applies
     * to the three methods below.
     */
    override fun getPollQuestions(): List<PollQuestion> {
        val activity = activity as CreatePollActivity
        return activity.presenter.getQuestions()
    }

    override fun getPollTitle(): String {
        val activity = activity as CreatePollActivity
        return activity.presenter.getPollTitle()
    }

    override fun setPollTitle(questionTitle: String) {
        val activity = activity as CreatePollActivity
        activity.presenter.setPollTitle(questionTitle)
    }

    override fun getSelectedQuestion(): Pair<Int, PollQuestion>? {
        val activity = activity as CreatePollActivity
        return activity.presenter.getSelectedQuestion()
    }

    override fun getContentView(): View = createPollQuestionView

    override fun getLayoutId() = R.layout.fragment_create_poll_question

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection has to come before setupQuestionField, because bindOptionField calls setText,
        // which fires its watcher and calls presenter.setOptionText straight away.
        getFragmentComponent().inject(this)

        val activity = activity as CreatePollActivity
        activity.supportActionBar?.setTitle(R.string.question)

        setupQuestionField()

        addOptionButton.setOnClickListener {
            presenter.addOption()
        }
        createPollQuestionButton.apply {
            setOnClickListener {
                presenter.saveQuestion()
            }

            // In edit mode the save button reads as an update action; in create mode it reads as a
            // plain save.
            val btnId = if (isEditMode) R.string.poll_update else R.string.save
            text = getString(btnId)
        }
        // The maximum-options hint only appears when creating a question, since edit mode also
        // blocks option deletion.
        maxOptionsTextView.show(!isEditMode)

        presenter.attachView(this)
    }

    private fun setupQuestionField() {

        requiredPollOption1EditText.bindOptionField(0)
        requiredPollOption2EditText.bindOptionField(1)

        pollQuestionEditText.addTextChangedListener(object : NoOpTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str = s.toString()

                // A leading space makes the text get trimmed and written back to the field
                val trimmedStr = if (str.startsWith(" ")) {
                    // Walks start forward past every character at or below a space (spaces and
                    // control characters) until it hits visible text, then walks end backward the
                    // same way. For example, "  ab " gives start 2 and end 3, so the result is
                    // "ab". With all-blank input such as "   ", start passes end and the result is
                    // empty. Trailing blanks are only removed when the text also has a leading
                    // space.
                    var start = 0
                    var end = str.length - 1
                    var startTrimmed = false

                    while (start <= end) {
                        val trimmingChr = when {
                            !startTrimmed -> str[start]
                            else -> str[end]
                        }

                        val isEmptyCharacter = trimmingChr <= ' '

                        if (!startTrimmed) {
                            when {
                                isEmptyCharacter -> start++
                                else -> startTrimmed = true
                            }
                        } else {
                            when {
                                isEmptyCharacter -> end--
                                else -> break
                            }
                        }
                    }

                    val trimmed = str.subSequence(start, end + 1).toString()
                    // Writing the trimmed text back fires this watcher again. That pass takes the
                    // else branch, so the presenter gets the trimmed value twice: once from the
                    // nested call and once from this one.
                    pollQuestionEditText.setText(trimmed)
                    trimmed
                } else {
                    str
                }

                presenter.setQuestionText(trimmedStr)
            }
        })
    }

    /**
     * Attaches a trimming watcher that reports text for the fixed option slot index. Setting
     * defaultValue after the watcher is added pushes the initial value into the presenter.
     */
    private fun EditText.bindOptionField(index: Int, defaultValue: String = "") {
        val editText = this
        addTextChangedListener(object : NoOpTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str = s.toString()

                // A leading space makes the text get trimmed and written back to the field
                val trimmedStr = if (str.startsWith(" ")) {
                    var start = 0
                    var end = str.length - 1
                    var startTrimmed = false

                    while (start <= end) {
                        val trimmingChr = when {
                            !startTrimmed -> str[start]
                            else -> str[end]
                        }

                        val isEmptyCharacter = trimmingChr <= ' '

                        if (!startTrimmed) {
                            when {
                                isEmptyCharacter -> start++
                                else -> startTrimmed = true
                            }
                        } else {
                            when {
                                isEmptyCharacter -> end--
                                else -> break
                            }
                        }
                    }

                    val trimmed = str.subSequence(start, end + 1).toString()
                    editText.setText(trimmed)
                    trimmed
                } else {
                    str
                }

                // Uses the raw text. When trimming rewrites the field, the nested watcher call
                // restyles it again from the trimmed text.
                applyEditTextBackground(s, editText)

                presenter.setOptionText(index, trimmedStr)
            }
        })
        editText.setText(defaultValue)
    }

    /**
     * Callback handed to IndexedTextWatcher for the added option rows. Unlike the fixed fields,
     * these rows get no trimming; the index and text come from IndexedTextWatcher.
     */
    private fun onOptionTextChanged(editText: EditText, index: Int, text: String) {
        applyEditTextBackground(text, editText)
        presenter.setOptionText(index, text)
    }

    /**
     * The presenter picks the field background, while the counter always turns grey here.
     */
    override fun setValidCharactersCount(backgroundRes: Int) {
        pollQuestionEditText.setBackgroundResource(backgroundRes)
        pollQuestionNameCharactersTextView.setTextColor(requireContext().getColorCompat(R.color.flick_grey_two))
    }

    private fun applyEditTextBackground(s: CharSequence?, editText: EditText) {
        if (s?.isNotNullOrEmpty() == true) {
            editText.setBackgroundResource(R.drawable.rounded_edittext_default_border)
        } else {
            editText.setBackgroundResource(R.drawable.rounded_empty_edittext_border)
        }
    }

    /**
     * Marks the question as over the limit with a pink border and the brand-coloured counter.
     */
    override fun setInValidCharactersCount() {
        pollQuestionEditText.setBackgroundResource(R.drawable.rounded_edittext_pink_border)
        pollQuestionNameCharactersTextView
            .setTextColor(requireContext().getColorCompat(R.color.flick_brand_color_1))
    }

    /**
     * MessageFormat fills the count into the placeholder of the localized string.
     */
    override fun setEditTextsCharacters(charactersCount: Int) {
        pollQuestionNameCharactersTextView.text = MessageFormat.format(
            getString(R.string.poll_question_characters),
            charactersCount.toString()
        )
    }

    /**
     * Reflects the presenter's current save state so code outside the view interface can check it.
     */
    fun isQuestionValid() = presenter.saveEnabled

    override fun showAddOptionButton(show: Boolean) {
        addOptionButton.show(show)
    }

    override fun addPollOptionToView(option: String, isEditMode: Boolean) {
        // Inflating with a root attaches the row to pollOptionsLinearLayout and returns the root,
        // so the new row is found as the last child.
        View.inflate(requireContext(), R.layout.item_poll_option, pollOptionsLinearLayout)
        val index = pollOptionsLinearLayout.childCount - 1
        val optionView = pollOptionsLinearLayout.getChildAt(index)
        // Rows added in edit mode cannot be deleted, so their delete icon is hidden.
        if (isEditMode) optionView.deletePollOptionImageView.setGone()
        else optionView.deletePollOptionImageView.setOnClickListener {
            // The clicked option row is the button's parent; its position in the list is the option index
            val optionsLayout = it.parent.parent as LinearLayout
            // The index is looked up at click time, so it stays correct after earlier rows have
            // been removed.
            presenter.removeOption(optionsLayout.indexOfChild(it.parent as LinearLayout))
        }
        pollOptionsLinearLayout.getChildAt(index).pollOptionEditText.apply {

            addTextChangedListener(object : IndexedTextWatcher(this, this@CreatePollQuestionFragment::onOptionTextChanged) {
            })

            // Setting the text after the watcher is attached reports the row's initial text to the
            // presenter.
            setText(option)
        }
    }

    /**
     * Expects the same row index that removeOption received from the delete click.
     */
    override fun removePollOptionToView(index: Int) {
        pollOptionsLinearLayout.removeViewAt(index)
    }

    /**
     * Reads the text straight from the row's field rather than from the presenter's state.
     */
    override fun getOptionFromIndex(index: Int): String = pollOptionsLinearLayout.getChildAt(index).pollOptionEditText.text.toString()

    /**
     * Each setText fires that field's watcher, so the presenter also gets these values, trimmed if
     * needed.
     */
    override fun displayFirstTwoOptions(title: String, option1: String, option2: String) {
        pollQuestionEditText.setText(title)
        requiredPollOption1EditText.setText(option1)
        requiredPollOption2EditText.setText(option2)
    }

    /**
     * Hands the finished question and the nullable index to the activity, then switches to the
     * poll preview.
     */
    override fun addQuestionToPoll(question: PollQuestion, index: Int?) {
        (activity as CreatePollActivity).addQuestionToPoll(question, index)
        (activity as CreatePollActivity).showPollPreviewFragment()
    }

    override fun enableSaveQuestionButton() {
        createPollQuestionButton.enable()
    }

    override fun disableSaveQuestionButton() {
        createPollQuestionButton.disable()
    }

    /**
     * Does nothing when the fragment is no longer attached to an activity.
     */
    override fun closePollEditing() {
        activity?.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onViewCreated, so the presenter stops calling back into this
        // fragment after it is destroyed.
        presenter.detachView()
    }

}
