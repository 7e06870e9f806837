/*
 * Runs the head-to-head challenges screen for one global contest. The screen reads the contest,
 * group, team and challenger ids from its launching intent, injects a presenter and attaches
 * itself as that presenter's view. The presenter then drives the screen through the view
 * interface. Its display callbacks switch between pre-game, live and post-game layout groups, bind
 * the shared header and wire click callbacks that the presenter supplies. Its navigation callbacks
 * start other screens, and updateChallengeItems feeds the challenge list. The view must exist
 * before the presenter attaches, and the presenter detaches when the screen is destroyed.
 */
package com.selteza.flick.features.globalcontests.headtoheads

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.selteza.flick.BuildConfig
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Match
import com.selteza.flick.data.model.entities.MatchEvent
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.gameinfo.GameInfoActivity
import com.selteza.flick.features.globalcontests.headtoheads.adapter.ChallengeAdapter
import com.selteza.flick.features.globalcontests.headtoheads.adapter.HeadToHeadEntity
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestHeadToHeadPicksActivity
import com.selteza.flick.features.globalcontests.yourpicks.GlobalContestYourPicksActivity
import com.selteza.flick.features.poll.GlobalPredictionsLeaderboardActivity
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_head_to_head_challenges.*

class HeadToHeadChallengesActivity : BaseActivity(), HeadToHeadChallengesMvpView {

    // Set by activityComponent().inject in onCreate, so reading it before that throws
    // UninitializedPropertyAccessException.
    @Inject lateinit var presenter: HeadToHeadChallengesPresenter

    // Each id is read from the intent once, on first access, and is null if the extra is absent.
    // The keys must match the ones newIntent writes.
    override val contestId: String? by lazy {
        intent.getStringExtra("CONTEST_ID")
    }

    override val groupId: String? by lazy {
        intent.getStringExtra("GROUP_ID")
    }

    override val teamId: String? by lazy {
        intent.getStringExtra("TEAM_ID")
    }

    override val challengerId: String? by lazy {
        intent.getStringExtra("CHALLENGER_ID")
    }

    // Created once, so the instance bound to the recycler in onCreate is the same one
    // updateChallengeItems later fills.
    private val adapter: ChallengeAdapter by lazy { ChallengeAdapter() }

    companion object {
        /**
         * challengerId defaults to null, and a null extra reads back as null through
         * getStringExtra.
         */
        fun newIntent(context: Context, contestId: String, groupId: String?, teamId: String?, challengerId: String? = null): Intent {
            return Intent(context, HeadToHeadChallengesActivity::class.java).apply {
                putExtra("CONTEST_ID", contestId)
                putExtra("GROUP_ID", groupId)
                putExtra("TEAM_ID", teamId)
                putExtra("CHALLENGER_ID", challengerId)
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_head_to_head_challenges

    override fun rootView(): View = h2hChallengesRecycler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter and layout manager are bound before the presenter attaches, so any items it
        // pushes during or after attachView land in a ready list.
        h2hChallengesRecycler.adapter = adapter
        h2hChallengesRecycler.layoutManager = LinearLayoutManager(this)

        // Injection must come before attachView because presenter is lateinit.
        activityComponent().inject(this)
        presenter.attachView(this)

        h2hChallengesClose.setOnClickListener { presenter.closeChallenges() }
        h2hChallengesGameEvents.applyMargins(0, null)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching in onDestroy drops the presenter's reference to this finishing activity.
        presenter.detachView()
    }

    override fun closeChallengesActivity() = finish()

    override fun displayActiveContest(
        contest: Poll,
        match: Match,
        daysRemaining: String,
        hoursRemaining: String,
        minutesRemaining: String,
        onClickheaderStats: () -> Unit,
        onClickChallengeCta: () -> Unit
    ) {
        // Each display method shows exactly one of the three layout groups. Active uses the
        // pre-game group, pending and ended use the live group, and resolved uses the post-game
        // group.
        h2hChallengesPreGameLayoutGroup.setVisible()
        h2hChallengesLiveGameLayoutGroup.setGone()
        h2hChallengesPostGameLayoutGroup.setGone()

        h2hChallengesDaysCounter.text = daysRemaining
        h2hChallengesHoursCounter.text = hoursRemaining
        h2hChallengesMinutesCounter.text = minutesRemaining

        with(h2hChallengesHeader) {
            bindContest(contest, match, onClickheaderStats)
        }

        // setOnClickListener replaces any earlier listener, so repeated display calls do not stack
        // handlers.
        h2hChallengesCta.setOnClickListener{ onClickChallengeCta() }

        // The game-event card stays hidden in every state except an ended contest whose match has
        // events.
        h2hChallengesGameEvents.setGone()
    }

    override fun displayPendingContest(
        contest: Poll,
        match: Match,
        infoTextStringRes: Int,
        onClickheaderStats: () -> Unit
    ) {
        h2hChallengesPreGameLayoutGroup.setGone()
        h2hChallengesLiveGameLayoutGroup.setVisible()
        h2hChallengesPostGameLayoutGroup.setGone()

        // infoTextStringRes must be a real string resource id, or getString throws
        // Resources.NotFoundException.
        h2hLiveGameInfoLabel.text = getString(infoTextStringRes)

        h2hChallengesHeader.bindContest(contest, match, onClickheaderStats)

        h2hChallengesGameEvents.setGone()
    }

    override fun displayEndedContest(
        contest: Poll,
        match: Match,
        infoTextStringRes: Int,
        onClickheaderStats: () -> Unit,
        onClickGameEvent: () -> Unit
    ) {
        h2hChallengesPreGameLayoutGroup.setGone()
        h2hChallengesLiveGameLayoutGroup.setVisible()
        h2hChallengesPostGameLayoutGroup.setGone()

        h2hLiveGameInfoLabel.text = getString(infoTextStringRes)

        h2hChallengesHeader.bindContest(contest, match, onClickheaderStats)

        // Only the first event is shown. With three events, only events[0] is bound.
        if (match.events.isNotEmpty()) {
            match.events.first().showGameEvent()
        } else {
            h2hChallengesGameEvents.setGone()
        }

        // The listener is set even when the card was just hidden, but it can fire only while the
        // card is visible.
        h2hChallengesGameEvents.setOnClickListener {
            onClickGameEvent()
        }
    }

    override fun displayResolvedContest(
        contest: Poll,
        match: Match,
        onClickViewLeaderboard: () -> Unit,
        onClickheaderStats: () -> Unit
    ) {
        h2hChallengesPreGameLayoutGroup.setGone()
        h2hChallengesLiveGameLayoutGroup.setGone()
        h2hChallengesPostGameLayoutGroup.setVisible()

        h2hChallengesHeader.bindContest(contest, match, onClickheaderStats)

        h2hViewLeaderboardButton.setOnClickListener {
            onClickViewLeaderboard()
        }

        h2hChallengesGameEvents.setGone()
    }

    // The URL joins the sortable name and tag with a dot and then adds the contest id as a query
    // parameter. For example, "smith", "42" and "c1" give the path h2h/smith.42?contestId=c1. The
    // values are inserted without URL encoding.
    override fun shareChallengeLink(userSortableName: String, userTag: String, globalContestId: String) {
        // Debug and appcenter builds share links to the staging landing page
        val url = if (BuildConfig.BUILD_TYPE != "debug" && BuildConfig.BUILD_TYPE != "appcenter") {
            "https://share.example/h2h/$userSortableName.$userTag?contestId=$globalContestId"
        } else {
            "https://staging.example/h2h/$userSortableName.$userTag?contestId=$globalContestId"
        }

        val sendIntent = Intent()
        sendIntent.apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, url)
            type = "text/plain"
        }

        // A null chooser title lets the system share sheet use its default heading.
        val shareIntent = Intent.createChooser(sendIntent, null)
        startActivity(shareIntent)
    }

    override fun goToEditOrViewOwnPicks(
        contestId: String,
        contestSportType: String,
        groupId: String?,
        teamId: String?
    ) {
        // verifyPoll is always true from this screen.
        startActivity(
            GlobalContestYourPicksActivity.newIntent(
                context = this,
                contestId = contestId,
                contestSportType = contestSportType,
                groupId = groupId,
                teamId = teamId,
                verifyPoll = true
            )
        )
    }

    override fun goToContestLeaderBoard(
        contestId: String,
        groupId: String?,
        teamId: String?
    ) {
        startActivity(
            GlobalPredictionsLeaderboardActivity.createIntent(
                context = this,
                pollId = contestId,
                groupId = groupId,
                teamId = teamId
            )
        )
    }

    // This differs from goToMatchStats only in the tab index it passes, 2 here and 1 there.
    override fun goToMatchEvents(matchId: String) {
        startActivity(
            GameInfoActivity.createIntent(
                context = this,
                matchId = matchId,
                tabPosition = 2
            )
        )
    }

    override fun goToMatchStats(matchId: String) {
        startActivity(
            GameInfoActivity.createIntent(
                context = this,
                matchId = matchId,
                tabPosition = 1
            )
        )
    }

    override fun goToViewH2hPicks(
        contestId: String,
        friendId: String,
        sportType: String?,
        groupId: String?,
        teamId: String?,
        matchId: String?
    ) {
        // The presenter's friendId becomes the picks screen's opponentId.
        startActivity(
            GlobalContestHeadToHeadPicksActivity.createIntent(
                context = this,
                contestId = contestId,
                opponentId = friendId,
                sportType = sportType,
                groupId = groupId,
                teamId = teamId,
                matchId = matchId
            )
        )
    }

    // As an extension, this refers to the event. The event is bound with false as the second
    // argument, then the card is made visible.
    private fun MatchEvent.showGameEvent() {
        h2hChallengesGameEvents.bindEvent(this, false)
        h2hChallengesGameEvents.setVisible()
    }

    override fun updateChallengeItems(items: List<HeadToHeadEntity>) {
        // The list is passed straight to the adapter, with no copying or diffing here.
        adapter.updateItems(items)
    }
}
