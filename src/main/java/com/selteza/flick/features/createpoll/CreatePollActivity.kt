/*
 * Hosts the poll-creation flow in one container, swapping a question-editing fragment and a
 * poll-preview fragment when the presenter calls the show methods here. The presenter is injected
 * and attached in onCreate and detached in onDestroy, and it drives dialogs and navigation back
 * through this view. Back and toolbar-home presses both go to the presenter with the current
 * fragment and a flag saying whether a question fragment was last shown. Group, poll and
 * editing-question ids are read from intent extras that createIntent writes.
 */
package com.selteza.flick.features.createpoll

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
import com.selteza.flick.features.createpoll.pollpreview.CreatePollPreviewFragment
import com.selteza.flick.features.createpoll.pollquestion.CreatePollQuestionFragment
import com.selteza.flick.features.poll.PollActivity
import com.selteza.flick.util.getColorCompat
import kotlinx.android.synthetic.main.activity_create_poll.fragment_container
import javax.inject.Inject

class CreatePollActivity : BaseActivity(), CreatePollMvpView {

    @Inject
    lateinit var presenter: CreatePollPresenter

    /**
     * Set true by both question-fragment methods and false by the preview method; a new activity
     * instance starts it at false.
     */
    private var isPollQuestionFragmentVisible = false

    /**
     * The intent must carry a group id, which createIntent always adds; a
     * missing extra fails here rather than yielding null.
     */
    override fun getGroupId(): String = intent.getStringExtra(ARG_GROUP_ID)!!

    override fun getPollId(): String? = intent.getStringExtra(ARG_POLL_ID)

    override fun getEditingQuestionId(): String? = intent.getStringExtra(ARG_EXTRA_EDITABLE_QUESTION)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showHomeButton(HomeButtonType.CLOSE, true)
        // Injection must come before attachView, since reading the lateinit presenter earlier
        // throws.
        activityComponent().inject(this)
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }

    override fun getLayoutResId() = R.layout.activity_create_poll

    override fun rootView(): View = fragment_container

    override fun onBackPressed() {
        // This is null if no fragment has been placed yet, and it is passed on unchanged.
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        presenter.handleBackRequest(isPollQuestionFragmentVisible, fragment)
    }

    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        // The close button goes through onBackPressed, so both paths reach the presenter the same
        // way; returning true marks the item handled.
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun showPollQuestionFragment() {
        isPollQuestionFragmentVisible = true
        val fragment = CreatePollQuestionFragment.newInstance()
        replaceFragment(R.id.fragment_container, fragment)
    }

    override fun showPollQuestionEditFragment(groupId: String, pollId: String) {
        isPollQuestionFragmentVisible = true
        val fragment = CreatePollQuestionFragment.newEditInstance(groupId, pollId)
        replaceFragment(R.id.fragment_container, fragment)
    }

    override fun showPollPreviewFragment() {
        isPollQuestionFragmentVisible = false
        // groupId here is getGroupId, so a missing extra fails at this point.
        val fragment = CreatePollPreviewFragment.newInstance(groupId)
        replaceFragment(R.id.fragment_container, fragment)
    }

    override fun showConfirmDiscardPollDialog() {
        MaterialDialog.Builder(this).apply {
            title(R.string.discard_poll_dialog_title)
            content(R.string.discard_poll_dialog_content)
            negativeText(R.string.cancel)
            positiveText(R.string.discard)
            positiveColor(this@CreatePollActivity.getColorCompat(R.color.flick_grey_two))
            // Only the positive button has a callback, so Cancel just closes the dialog and keeps
            // the poll.
            onPositive { _, _ ->
                navigateToGroupScreen()
            }
        }.show()
    }

    override fun showConfirmDiscardPollQuestionDialog() {
        MaterialDialog.Builder(this).apply {
            title(R.string.discard_poll_question_dialog_title)
            content(R.string.discard_poll_question_dialog_content)
            negativeText(R.string.cancel)
            positiveText(R.string.discard)
            positiveColor(this@CreatePollActivity.getColorCompat(R.color.flick_grey_two))
            // Confirming hands control to the presenter rather than swapping fragments here.
            onPositive { _, _ ->
                presenter.finishQuestionEditing()
            }
        }.show()
    }

    override fun navigateToGroupScreen() = finish()
    override fun navigateToPollScreen(pollId: String, analyticsSource: String) {
        // finish only marks this activity to close, so the next line still runs and the poll
        // screen replaces this one.
        finish()
        startActivity(PollActivity.createIntent(this,
                pollId = pollId,
                pollType = Poll.PollType.poll.name,
                source = analyticsSource,
                groupId = groupId,
                teamId = null))
    }

    override fun startPollSelected(title: String) {
        // The group comes from the intent extra, not from the fragment that supplied the title.
        presenter.createPoll(title, groupId)
    }

    fun updateQuestion(question: PollQuestion) {
        presenter.removeQuestion(question)
    }

    fun removeQuestion(question: PollQuestion) {
        presenter.selectQuestion(question)
    }

    fun addQuestionToPoll(question: PollQuestion, index: Int?){
        // A null index is passed through unchanged to the presenter.
        presenter.saveQuestion(question, index)
    }

    companion object {
        private const val ARG_GROUP_ID = "GROUP_ID"
        private const val ARG_POLL_ID = "EXTRA_POLL_ID"
        private const val ARG_EXTRA_EDITABLE_QUESTION = "EXTRA_EDITABLE_QUESTION"

        fun createIntent(context: Context,
                         groupId: String,
                         pollId: String? = null,
                         editingQuestionId: String? = null): Intent {
            val intent = Intent(context, CreatePollActivity::class.java)
            intent.putExtra(ARG_GROUP_ID, groupId)
            // For a new poll these extras are null, so getPollId and getEditingQuestionId return
            // null.
            intent.putExtra(ARG_POLL_ID, pollId)
            intent.putExtra(ARG_EXTRA_EDITABLE_QUESTION, editingQuestionId)
            return intent
        }
    }
}
