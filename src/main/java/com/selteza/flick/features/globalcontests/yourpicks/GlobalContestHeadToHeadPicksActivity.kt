/*
 * Shows a head-to-head contest picks screen. Launch extras are read lazily and handed to the
 * presenter through the view getters. The presenter sends back the contest header, an optional
 * match event and the pick rows, and turns a blocking spinner on and off. onCreate sets up the
 * list before injecting and attaching the presenter, and onDestroy detaches the presenter before
 * the base class tears down.
 */
package com.selteza.flick.features.globalcontests.yourpicks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.MatchEvent
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.gameinfo.GameInfoActivity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.HeadToHeadAdapter
import com.selteza.flick.features.globalcontests.yourpicks.adapter.HeadToHeadEntity
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_global_contest_h2h_picks.*

class GlobalContestHeadToHeadPicksActivity : BaseActivity(), GlobalContestHeadToHeadPicksMvpView {
    // The contest id is stored under the key "pollId", which createIntent always fills from
    // contestId; opponentId is likewise always put there.
    private val contestIdExtra: String by lazy { intent.getStringExtra("pollId") }
    private val opponentIdExtra: String by lazy { intent.getStringExtra("opponentId") }
    // Group and team ids stay nullable because createIntent skips them when they are null.
    private val groupIdExtra: String? by lazy { intent.getStringExtra("groupId") }
    private val teamIdExtra: String? by lazy { intent.getStringExtra("teamId") }
    // Sport type and match id may also be missing; orEmpty turns a missing value into an empty
    // string, so these getters never return null.
    private val sportTypeExtra: String by lazy { intent.getStringExtra("sportType").orEmpty() }
    private val matchIdExtra: String by lazy { intent.getStringExtra("matchId").orEmpty() }

    @Inject
    lateinit var presenter: HeadToHeadPicksPresenter

    private val listAdapter by lazy { HeadToHeadAdapter() }

    override fun getContestId(): String = contestIdExtra
    override fun getOpponentId(): String = opponentIdExtra
    override fun getGroupId(): String? = groupIdExtra
    override fun getTeamId(): String? = teamIdExtra
    override fun getSportType(): String = sportTypeExtra
    override fun getMatchId(): String = matchIdExtra

    override fun rootView(): View = h2hYourPicksQuestionsRecycler

    override fun getLayoutResId(): Int = R.layout.activity_global_contest_h2h_picks

    override fun closePicksActivity() {
        finish()
    }

    // The event view and the header callback both open the match stats screen through
    // goToMatchStats.
    override fun displayContest(contest: Poll, match: Match) {
        h2hPicksGameEvents.setOnClickListener { goToMatchStats(matchId) }
        h2hYourPicksHeader.bindContest(contest, match) { goToMatchStats(matchId.orEmpty()) }
    }

    override fun displayYourPicksEntities(entities: List<HeadToHeadEntity>) {
        listAdapter.setItems(entities)
    }

    // The spinner and the blocking layer are always switched as a pair, so one never stays visible
    // without the other.
    override fun enableBlockingContentLoadingSpinner(enable: Boolean) {
        if (enable) {
            yourPicksContentLoadingSpinner.show()
            yourPicksBlockingLayer.setVisible()
        } else {
            yourPicksContentLoadingSpinner.hide()
            yourPicksBlockingLayer.setGone()
        }
    }

    override fun finishYourPicksActivity() {
        finish()
    }

    override fun goToMatchStats(matchId: String) {
        val activityIntent = GameInfoActivity.Factory.createIntent(
            this,
            matchId,
            1
        )
        startActivity(activityIntent)
    }

    override fun hideMatchEventsView() {
        h2hPicksGameEvents.setGone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is attached before the presenter, so rows pushed through
        // displayYourPicksEntities land in a list that is already wired up.
        with(h2hYourPicksQuestionsRecycler) {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(this@GlobalContestHeadToHeadPicksActivity)
        }
        // Injection must come before attachView, since presenter is lateinit and reading it
        // earlier throws.
        activityComponent().inject(this)
        presenter.attachView(this)

        // Back goes through presenter.closeView instead of calling finish directly.
        h2hYourPicksBack.setOnClickListener { presenter.closeView() }
        h2hPicksGameEvents.applyMargins(0, null)
    }

    override fun onDestroy() {
        // Detaching first stops presenter callbacks from reaching views that are being destroyed.
        presenter.detachView()
        super.onDestroy()
    }

    override fun showGameEvent(event: MatchEvent) {
        h2hPicksGameEvents.bindEvent(event, false)
        h2hPicksGameEvents.setVisible()
    }

    companion object {
        /**
         * Nullable arguments are put only when non-null, so the receiving screen sees them as
         * missing extras rather than null values.
         */
        fun createIntent(
            context: Context,
            contestId: String, opponentId: String,
            sportType: String?, groupId: String?,
            teamId: String?, matchId: String?
        ): Intent {
            return Intent(context, GlobalContestHeadToHeadPicksActivity::class.java).apply {
                putExtra("pollId", contestId)
                putExtra("opponentId", opponentId)
                sportType?.let { putExtra("sportType", it) }
                groupId?.let { putExtra("groupId", it) }
                teamId?.let { putExtra("teamId", it) }
                matchId?.let { putExtra("matchId", it) }
            }
        }
    }
}
