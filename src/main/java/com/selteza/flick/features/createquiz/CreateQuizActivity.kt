/*
 * Hosts the quiz creation flow in one container, swapping between a preview fragment and a
 * question-editing fragment while the injected presenter holds the questions, title and selected
 * question. The intent extras pick the mode: with an editing id the presenter loads the poll and
 * opens the edit fragment, and without one it shows the preview. The fragments call back into
 * public methods here, and each of those forwards to the presenter. The presenter answers through
 * the view methods, which replace the fragment, show dialogs, close the screen or open the
 * finished quiz.
 */
package com.selteza.flick.features.createquiz

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.createquiz.quizpreview.CreateQuizPreviewFragment
import com.selteza.flick.features.createquiz.quizquestion.CreateQuizQuestionFragment
import com.selteza.flick.features.poll.PollActivity
import com.selteza.flick.util.getColorCompat
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_create_poll.*

class CreateQuizActivity : BaseActivity(), CreateQuizMvpView {

    @Inject
    lateinit var presenter: CreateQuizPresenter

    // The container view comes from the activity_create_poll layout, which this screen shares with
    // poll creation.
    override fun rootView(): View = fragment_container

    override fun getLayoutResId(): Int = R.layout.activity_create_poll

    // Read from the intent. createIntent always puts this extra.
    override fun getGroupId(): String = intent.getStringExtra("GROUP_ID")!!

    // Null when createIntent got no pollId.
    override fun getQuizId(): String? = intent.getStringExtra("EXTRA_POLL_ID")

    // Null unless an editing id was passed; when set, attachView loads the poll instead of showing
    // the preview, and every back press closes the screen.
    override fun getEditingQuestionId(): String? = intent.getStringExtra("EXTRA_EDITING_ID")

    // Set by hand at each fragment swap; handleBackPress relies on it to know which fragment class
    // sits in the container, so every replaceFragment call must keep it in step.
    private var isQuizQuestionFragmentVisible = false

    companion object {
        fun createIntent(context: Context, groupId: String, pollId: String? = null,
                         editingId: String? = null): Intent {
            return Intent(context, CreateQuizActivity::class.java).apply {
                putExtra("GROUP_ID", groupId)
                putExtra("EXTRA_POLL_ID", pollId)
                putExtra("EXTRA_EDITING_ID", editingId)
            }
        }
    }

    // A null index appends; a given index overwrites that slot and clears the selection.
    fun addOrUpdateQuestion(question: PollQuestion, index: Int? = null) {
        presenter.addOrUpdateQuestion(question, index)
    }

    fun removeQuestion(question: PollQuestion) {
        presenter.removeQuestion(question)
    }

    fun selectQuestionForEdit(question: PollQuestion) {
        presenter.selectQuestion(question)
    }

    fun showNewQuizQuestionFragment() {
        isQuizQuestionFragmentVisible = true
        replaceFragment(R.id.fragment_container, CreateQuizQuestionFragment.newInstance())
    }

    override fun closeCreateQuizScreen() {
        finish()
    }

    override fun navigateToQuizScreen(pollId: String, analyticsSource: String) {
        // Finishing first drops this screen from the back stack, so leaving the quiz screen does
        // not return to the editor.
        finish()
        startActivity(PollActivity.createIntent(this, pollId, Poll.PollType.quiz.name,
                analyticsSource, groupId, null))
    }

    override fun onBackPressed() {
        // Every back press goes through the presenter, which chooses between a discard dialog, a
        // return to the preview or closing.
        presenter.handleBackPress(
                isQuizQuestionFragmentVisible,
                supportFragmentManager.findFragmentById(R.id.fragment_container))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showHomeButton(HomeButtonType.BACK, true)
        // Injection must come before attachView, because presenter is lateinit and attachView at
        // once shows a fragment or starts a load.
        activityComponent().inject(this)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar arrow takes the same path as the system back button, so it shows the
                // same discard dialogs.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun showConfirmDiscardPollDialog() {
        MaterialDialog.Builder(this).run {
            title(R.string.discard_quiz_dialog_title)
            content(R.string.discard_quiz_dialog_content)
            negativeText(R.string.cancel)
            positiveText(R.string.discard)
            negativeColor(this@CreateQuizActivity.getColorCompat(R.color.flick_grey_two))
            // Only the positive button acts; cancel leaves the user on the screen with nothing
            // changed.
            onPositive { _, _ -> closeCreateQuizScreen() }
        }.show()
    }

    override fun showConfirmDiscardPollQuestionDialog() {
        MaterialDialog.Builder(this).run {
            title(R.string.discard_poll_question_dialog_title)
            content(R.string.discard_poll_question_dialog_content)
            negativeText(R.string.cancel)
            positiveText(R.string.discard)
            negativeColor(this@CreateQuizActivity.getColorCompat(R.color.flick_grey_two))
            // Discarding the question clears the selection and returns to the preview.
            onPositive { _, _ -> presenter.cancelEditAndShowPreview() }
        }.show()
    }

    override fun showQuizPreviewFragment() {
        isQuizQuestionFragmentVisible = false
        replaceFragment(R.id.fragment_container, CreateQuizPreviewFragment.newInstance())
    }

    override fun showQuizQuestionEditFragment(groupId: String, quizId: String) {
        isQuizQuestionFragmentVisible = true
        replaceFragment(R.id.fragment_container, CreateQuizQuestionFragment.newEditInstance(groupId, quizId))
    }

    override fun startQuizSelected(title: String) {
        // The group id comes from the intent extra read by getGroupId.
        presenter.createPoll(title, groupId)
    }
}
