/*
 * Hosts the picks list and an edit slide in two recyclers, and lets the presenter drive both
 * through the view methods. createIntent packs the contest id, sport, optional group and team ids
 * and an editable flag into extras, and the lazy properties read them back. onCreate injects the
 * presenter and wires the adapters; onStart attaches the view and onStop detaches it.
 * goToEditQuestion and returnToQuestionsList show or hide the edit slide and keep
 * isViewingEditableQuestion in step with it. The back button is routed to the presenter.
 */
package com.selteza.flick.features.globalcontests.yourpicks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.datetime.loadImage
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.globalcontests.entities.GlobalContestAdapter
import com.selteza.flick.features.globalcontests.entities.GlobalContestFiveAnswerEntity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.YourPicksAdapter
import com.selteza.flick.features.globalcontests.yourpicks.adapter.YourPicksEntity
import com.selteza.flick.features.poll.GlobalPredictionsLeaderboardActivity
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject

/**
 * The user's picks for one global contest: read-only or editable rows while it runs, the score
 * breakdown once it is resolved. An editable row opens its question as a five-answer slide over
 * the list.
 */
class GlobalContestYourPicksActivity : BaseActivity(), GlobalContestYourPicksMvpView {

    /**
     * These extra keys are shared by createIntent and the lazy properties below. Changing a key in
     * one place and not the other makes the read find no value.
     */
    companion object {
        private const val EXTRA_CONTEST_ID = "EXTRA_CONTEST_ID"
        private const val SPORT_TYPE = "SPORT_TYPE"
        private const val GROUP_ID = "GROUP_ID"
        private const val TEAM_ID = "TEAM_ID"
        private const val ARE_PICKS_EDITABLE = "ARE_PICKS_EDITABLE"

        fun createIntent(
            context: Context,
            contestId: String,
            sportType: String,
            groupId: String?,
            teamId: String?,
            arePicksEditable: Boolean
        ): Intent = Intent(context, GlobalContestYourPicksActivity::class.java).apply {
            putExtra(EXTRA_CONTEST_ID, contestId)
            putExtra(SPORT_TYPE, sportType)
            // Group and team ids are only put when non-null, so an absent extra reads back as null
            // at groupId and teamId.
            groupId?.let { putExtra(GROUP_ID, it) }
            teamId?.let { putExtra(TEAM_ID, it) }
            putExtra(ARE_PICKS_EDITABLE, arePicksEditable)
        }

        /**
         * Builds the same intent as createIntent; verifyPoll is passed through as the editable
         * flag.
         */
        fun newIntent(
            context: Context,
            contestId: String,
            contestSportType: String,
            groupId: String?,
            teamId: String?,
            verifyPoll: Boolean
        ): Intent = createIntent(context, contestId, contestSportType, groupId, teamId, verifyPoll)
    }

    @Inject
    lateinit var presenter: GlobalContestYourPicksPresenter

    /**
     * The !! throws if the intent has no contest id; createIntent always adds one.
     */
    override val contestId: String by lazy { intent.getStringExtra(EXTRA_CONTEST_ID)!! }
    /**
     * A missing sport extra becomes an empty string instead of null.
     */
    override val sportType: String by lazy { intent.getStringExtra(SPORT_TYPE).orEmpty() }
    override val groupId: String? by lazy { intent.getStringExtra(GROUP_ID) }
    override val teamId: String? by lazy { intent.getStringExtra(TEAM_ID) }
    /**
     * Defaults to false, so an intent without the flag reads as not editable.
     */
    override val arePicksEditable: Boolean by lazy { intent.getBooleanExtra(ARE_PICKS_EDITABLE, false) }
    /**
     * Set only by goToEditQuestion and returnToQuestionsList; the view interface exposes it to the
     * presenter as read-only.
     */
    override var isViewingEditableQuestion: Boolean = false

    /**
     * Both adapters are lazy and are first created in onCreate, when they are attached to their
     * recyclers.
     */
    private val picksAdapter by lazy { YourPicksAdapter() }
    private val editQuestionAdapter by lazy { GlobalContestAdapter() }

    /**
     * The questions recycler is returned as rootView for the base activity.
     */
    override fun rootView(): View = findViewById(ViewIds.globalContestYourPicksQuestionsRecycler)

    override fun getLayoutResId(): Int = R.layout.activity_global_contest_your_picks

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before onStart, where the presenter is first used.
        activityComponent().inject(this)
        findViewById<RecyclerView>(ViewIds.globalContestYourPicksQuestionsRecycler).adapter = picksAdapter
        findViewById<RecyclerView>(ViewIds.globalContestYourPicksEditSlideRecycler).adapter = editQuestionAdapter
    }

    /**
     * Attach and detach are paired on onStart and onStop, so each restart attaches the view again.
     */
    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    /**
     * super is not called, so back never closes the screen by itself. The presenter decides what
     * happens, for example by calling returnToQuestionsList or finishYourPicksActivity.
     */
    override fun onBackPressed() {
        presenter.onBackPressed()
    }

    /**
     * The title comes from the poll, and the two logo URLs load into the left and right images.
     */
    override fun displayContestInfo(contest: Poll, leftLogoUrl: String, rightLogoUrl: String) {
        findViewById<TextView>(ViewIds.editQuestionsGameInfoTitle).text = contest.title
        findViewById<ImageView>(ViewIds.editQuestionsGameInfoTeamLogoLeft).loadImage(leftLogoUrl)
        findViewById<ImageView>(ViewIds.editQuestionsGameInfoTeamLogoRight).loadImage(rightLogoUrl)
    }

    override fun displayYourPicksEntities(entities: List<YourPicksEntity>) {
        picksAdapter.setItems(entities)
    }

    /**
     * Each call sets the label from a string resource and replaces the click listener, so the most
     * recent onClick wins.
     */
    override fun configurePrimaryCTA(textRes: Int, onClick: () -> Unit) {
        findViewById<Button>(ViewIds.globalContestYourPicksPrimaryCTA).apply {
            setText(textRes)
            setOnClickListener { onClick() }
        }
    }

    /**
     * Makes the secondary button visible and sets its listener. Nothing in this class hides it
     * again, so later calls only swap the listener.
     */
    override fun enableSecondaryCTA(onClick: () -> Unit) {
        findViewById<Button>(ViewIds.globalContestYourPicksSecondaryCTA).apply {
            setVisible()
            setOnClickListener { onClick() }
        }
    }

    override fun finishYourPicksActivity() {
        finish()
    }

    /**
     * The blocking layer is shown and hidden together with the spinner. ContentLoadingProgressBar
     * may delay its own show, or stay up for a short minimum time on hide, while the layer changes
     * at once.
     */
    override fun enableBlockingContentLoadingSpinner(enable: Boolean) {
        val spinner = findViewById<ContentLoadingProgressBar>(ViewIds.yourPicksContentLoadingSpinner)
        val blockingLayer = findViewById<View>(ViewIds.yourPicksBlockingLayer)
        if (enable) {
            spinner.show()
            blockingLayer.setVisible()
        } else {
            spinner.hide()
            blockingLayer.setGone()
        }
    }

    /**
     * Loads the questions into the edit slide's adapter and shows that recycler. The flag lets the
     * presenter tell that the edit slide is on screen.
     */
    override fun goToEditQuestion(questions: List<GlobalContestFiveAnswerEntity>) {
        editQuestionAdapter.setEntities(questions)
        findViewById<View>(ViewIds.globalContestYourPicksEditSlideRecycler).setVisible()
        isViewingEditableQuestion = true
    }

    /**
     * Hides the edit slide and clears the flag; the picks adapter keeps its items.
     */
    override fun returnToQuestionsList() {
        findViewById<View>(ViewIds.globalContestYourPicksEditSlideRecycler).setGone()
        isViewingEditableQuestion = false
    }

    override fun presentErrorMessage() {
        showGeneralError(R.string.general_error)
    }

    /**
     * Opens the predictions leaderboard for the given poll, passing the optional group and team
     * ids.
     */
    override fun navigateToLeaderboard(pollId: String, groupId: String?, teamId: String?) {
        startActivity(GlobalPredictionsLeaderboardActivity.createIntent(this, pollId, groupId, teamId))
    }
}
