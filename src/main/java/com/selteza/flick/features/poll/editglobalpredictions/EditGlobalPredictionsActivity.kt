/*
 * Shows a poll's prediction entries in one list and lets the user edit a question through a second
 * slide list. The activity is a passive view. The presenter is attached in onStart and detached in
 * onStop. While attached, it fills the entry list and switches between the entry list and the
 * slide list. It also decides when the screen closes. The poll, sport, group and team identifiers
 * come from the extras that createIntent writes, and each is read on first access.
 */
package com.selteza.flick.features.poll.editglobalpredictions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.selteza.flick.R
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.poll.QuestionSlideEntity
import com.selteza.flick.features.poll.editglobalpredictions.adapter.EditGlobalPredictionEntity
import com.selteza.flick.features.poll.editglobalpredictions.adapter.EditGlobalPredictionsAdapter
import com.selteza.flick.features.poll.editglobalpredictions.adapter.SlideAdapter
import com.selteza.flick.util.ViewFader
import com.selteza.flick.util.getColorCompat
import kotlinx.android.synthetic.main.activity_edit_global_contest.*
import javax.inject.Inject

class EditGlobalPredictionsActivity : BaseActivity(), EditGlobalPredictionsMvpView {

    @Inject lateinit var presenter: EditGlobalPredictionsPresenter

    private val adapter by lazy {
        EditGlobalPredictionsAdapter()
    }

    private val animationViewUtil = ViewFader()

    private val answerAdapter by lazy {
        // Each option chosen in the slide list is passed to the presenter as a string.
        SlideAdapter { presenter.onOptionSelected(it.toString()) }
    }

    override val pollId: String by lazy { intent.getStringExtra(EXTRA_POLL_ID) }

    /**
     * Null when createIntent got a null groupId, because that extra is then never written; teamId
     * behaves the same way.
     */
    override val groupId: String? by lazy { intent.getStringExtra(GROUP_ID) }

    override val teamId: String? by lazy { intent.getStringExtra(TEAM_ID) }

    override val sportType: String by lazy { intent.getStringExtra(SPORT_TYPE) }

    override fun rootView(): View = editGlobalQuestionsListRecycler

    companion object {
        private const val EXTRA_POLL_ID = "EXTRA_POLL_ID"
        private const val GROUP_ID = "GROUP_ID"
        private const val TEAM_ID = "TEAM_ID"
        private const val SPORT_TYPE = "SPORT_TYPE"

        fun createIntent(context: Context, pollId: String, sportType: String, groupId: String?, teamId: String?): Intent {
            val intent = Intent(context, EditGlobalPredictionsActivity::class.java)
            intent.putExtra(EXTRA_POLL_ID, pollId)
            intent.putExtra(SPORT_TYPE, sportType)
            groupId?.let { intent.putExtra(GROUP_ID, groupId) }
            teamId?.let { intent.putExtra(TEAM_ID, teamId) }
            return intent
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_edit_global_contest

    override fun closeEditPredictions() {
        // This is the only place the activity finishes itself; back presses go through the
        // presenter instead.
        finish()
    }

    override fun displayContestClosedDialog() {
        // The dialog cannot be cancelled, so its OK button is the only way out, and it asks the
        // presenter to close the editor.
        MaterialDialog.Builder(this)
                .title(R.string.global_predictions_closed)
                .positiveText(R.string.ok)
                .positiveColor(this.getColorCompat(R.color.flick_blue_darker))
                .cancelable(false)
                .onPositive { _, _ -> presenter.closeEditor() }
                .show()
    }

    override fun displayEditEntities(items: List<EditGlobalPredictionEntity>) {
        adapter.setItems(items)
    }

    override fun goToEditQuestion(question: List<QuestionSlideEntity>) {
        answerAdapter.setSlides(question)
        // The slides are set before the slide list is shown, so it appears with the new question
        // already bound.
        animationViewUtil.show(editGlobalQuestionsSlideRecycler, false)
    }

    override fun onBackPressed() {
        // Back is not passed to super, so the presenter decides what it does; the toolbar home
        // button takes the same path.
        presenter.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before onStart uses the presenter.
        activityComponent().inject(this)
        setSupportActionBar(editPredictionsToolbar)
        showHomeButton(HomeButtonType.BACK, true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            presenter.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Both adapters are bound before attachView, so anything the presenter pushes lands in
        // lists that are already set up.
        editGlobalQuestionsListRecycler.layoutManager = LinearLayoutManager(this)
        editGlobalQuestionsListRecycler.adapter = adapter

        editGlobalQuestionsSlideRecycler.layoutManager = LinearLayoutManager(this)
        editGlobalQuestionsSlideRecycler.adapter = answerAdapter

        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        // This pairs with attachView in onStart, so the presenter only drives the view while the
        // activity is started.
        presenter.detachView()
    }

    override fun returnToQuestionsList() {
        // Hides only the slide list and leaves the entry list and its items untouched.
        animationViewUtil.hide(editGlobalQuestionsSlideRecycler, false)
    }
}
