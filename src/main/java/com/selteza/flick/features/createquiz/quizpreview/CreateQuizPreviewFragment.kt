/*
 * Shows the quiz preview screen: an editable title, the list of questions and a start button, on
 * the shared poll preview layout with quiz labels. User actions go to this fragment's presenter,
 * which answers through the MvpView overrides below. The title and question list live in the
 * hosting CreateQuizActivity's presenter, which these overrides read and write. The presenter is
 * injected and attached at the end of onViewCreated and detached in onDestroy. Opening a question
 * editor, removing a question and starting the quiz are all handed to the activity.
 */
package com.selteza.flick.features.createquiz.quizpreview

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.datetime.disable
import com.selteza.flick.datetime.enable
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.features.base.BaseFragment
import com.selteza.flick.features.common.NoOpTextWatcher
import com.selteza.flick.features.createpoll.pollpreview.PollQuestionAdapter
import com.selteza.flick.features.createquiz.CreateQuizActivity
import com.selteza.flick.util.getColorCompat
import java.text.MessageFormat
import javax.inject.Inject

class CreateQuizPreviewFragment : BaseFragment(), CreateQuizPreviewMvpView {
    companion object {
        fun newInstance(): CreateQuizPreviewFragment = CreateQuizPreviewFragment()
    }

    @Inject
    lateinit var presenter: CreateQuizPreviewPresenter

    /**
     * Built on first access, when onViewCreated binds it to the RecyclerView; taps on a row or its
     * delete control go straight to the presenter.
     */
    private val adapter: PollQuestionAdapter by lazy {
        PollQuestionAdapter(this::onClickDelete, this::onClickQuestion,
                PollQuestionAdapter.QuestionType.QUIZ)
    }

    private fun onClickDelete(question: PollQuestion) {
        presenter.confirmDeleteQuestion(question)
    }

    private fun onClickQuestion(question: PollQuestion) {
        presenter.onQuestionTapped(question)
    }

    private fun setUpPollNameWatcher() {
        // The field is looked up again on every change, so each step always acts on the view that
        // is currently attached.
        requireView().findViewById<EditText>(ViewIds.pollNameEditText).addTextChangedListener(object : NoOpTextWatcher() {
            override fun onTextChanged(fieldText: CharSequence?, p1: Int, p2: Int, p3: Int) {
                var text = fieldText.toString()

                // Strip surrounding whitespace and write the trimmed title back into the field
                if(text.startsWith(" ")) {
                    // Runs only when the text begins with a space, so "Quiz " keeps its trailing
                    // space while " Quiz " becomes "Quiz". setText fires this watcher again with
                    // the trimmed text, which no longer starts with a space, so it does not loop.
                    text = text.trim { it <= ' ' }
                    requireView().findViewById<EditText>(ViewIds.pollNameEditText).setText(text)
                }

                // An empty title gets the empty-field border, but it is still passed to the
                // presenter below.
                if(text.isNotNullOrEmpty()) {
                    requireView().findViewById<EditText>(ViewIds.pollNameEditText).setBackgroundResource(R.drawable.rounded_edittext_default_border)
                } else {
                    requireView().findViewById<EditText>(ViewIds.pollNameEditText).setBackgroundResource(R.drawable.rounded_empty_edittext_border)
                }

                presenter.setPollTitle(text)
            }
        })
    }

    override fun getContentView(): View = requireView().findViewById<ConstraintLayout>(ViewIds.createPollPreviewView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before attachView and before any listener fires, since all of them use the
        // lateinit presenter.
        getFragmentComponent().inject(this)

        (activity as CreateQuizActivity).supportActionBar?.setTitle(R.string.quiz)

        requireView().findViewById<RecyclerView>(ViewIds.pollQuestionsRecyclerView).run {
            layoutManager = LinearLayoutManager(this@CreateQuizPreviewFragment.context)
            adapter = this@CreateQuizPreviewFragment.adapter
        }

        setUpPollNameWatcher()

        // The layout is the poll one, so its title label and start button are relabelled for a
        // quiz.
        requireView().findViewById<TextView>(ViewIds.nameYourPollTextView).setText(R.string.name_your_quiz)

        requireView().findViewById<Button>(ViewIds.startPollButton).setText(R.string.start_quiz)
        requireView().findViewById<Button>(ViewIds.startPollButton).setOnClickListener { presenter.onStartPollTapped() }

        requireView().findViewById<TextView>(ViewIds.addQuestionButton).setOnClickListener { presenter.onAddQuestionTapped() }

        // Attached last, so the presenter's first callbacks find the adapter and listeners already
        // in place.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onViewCreated.
        presenter.detachView()
    }

    /**
     * Reads the presenter's flag at the time of the call, not a cached value.
     */
    fun canStartPoll() = presenter.canStartPoll

    override fun disableStartPollButton() {
        requireView().findViewById<Button>(ViewIds.startPollButton).disable()
    }

    override fun displayPollQuestions(pollQuestions: List<PollQuestion>) {
        adapter.setQuestions(pollQuestions)
    }

    override fun enableStartPollButton() {
        requireView().findViewById<Button>(ViewIds.startPollButton).enable()
    }

    override fun getLayoutId(): Int = R.layout.fragment_create_poll_preview

    /**
     * The activity's presenter holds the questions; the fragment's presenter reads them through
     * this method.
     */
    override fun getPollQuestions(): List<PollQuestion> =
            (activity as CreateQuizActivity).presenter.getQuestions()

    override fun getPollTitle(): String = (activity as CreateQuizActivity).presenter.getTitle()

    /**
     * Shows the question fragment first and then selects the question for editing in it.
     */
    override fun questionTapped(question: PollQuestion) {
        (activity as CreateQuizActivity).showNewQuizQuestionFragment()
        (activity as CreateQuizActivity).selectQuestionForEdit(question)
    }

    override fun removePollQuestion(question: PollQuestion) {
        (activity as CreateQuizActivity).removeQuestion(question)
    }

    override fun setEditTextsCharacters(charactersCount: Int) {
        // MessageFormat puts the count, as a string, into the resource pattern's placeholder.
        val label = MessageFormat.format(getString(R.string.poll_question_characters), charactersCount.toString())
        requireView().findViewById<TextView>(ViewIds.pollNameCharactersTextView).setText(label)
    }

    override fun setInValidCharactersCount() {
        // Paired with setValidCharactersCount: an invalid count gets the pink border and brand
        // colour, a valid one gets the caller's background and grey.
        requireView().findViewById<EditText>(ViewIds.pollNameEditText).setBackgroundResource(R.drawable.rounded_edittext_pink_border)
        requireView().findViewById<TextView>(ViewIds.pollNameCharactersTextView).setTextColor(
                requireContext().getColorCompat(R.color.flick_brand_color_1))
    }

    override fun setPollTitle(title: String) = requireView().findViewById<EditText>(ViewIds.pollNameEditText).setText(title)

    override fun setValidCharactersCount(backgroundRes: Int) {
        requireView().findViewById<EditText>(ViewIds.pollNameEditText).setBackgroundResource(backgroundRes)
        requireView().findViewById<TextView>(ViewIds.pollNameCharactersTextView).setTextColor(
                requireContext().getColorCompat(R.color.flick_grey_two))
    }

    /**
     * Only a title the presenter accepts is stored on the activity; the watcher first sends the
     * raw text to this fragment's presenter.
     */
    override fun setValidPollTitle(pollTitle: String) {
        (activity as CreateQuizActivity).presenter.setTitle(pollTitle)
    }

    override fun showConfirmDeletePollQuestionDialog(question: PollQuestion) {
        // The question is removed only on the positive button; cancelling leaves the list
        // unchanged. The !! throws if getColorCompat returns null.
        MaterialDialog.Builder(requireContext())
                .title(R.string.remove_poll_question_dialog_title)
                .content(R.string.remove_poll_question_dialog_content)
                .negativeText(R.string.cancel)
                .positiveText(R.string.remove)
                .positiveColor(getColorCompat(R.color.flick_grey_two)!!)
                .onPositive { _, _ -> presenter.deleteQuestion(question) }
                .show()
    }

    override fun showPollQuestionFragment() {
        (activity as CreateQuizActivity).showNewQuizQuestionFragment()
    }

    /**
     * The activity receives the title and starts the quiz.
     */
    override fun startPollTapped(title: String) {
        (activity as CreateQuizActivity).startQuizSelected(title)
    }
}
