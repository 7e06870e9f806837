/*
 * Shows a contest as a series of slides in a ViewPager2 with swiping turned off, so only presenter
 * calls change the slide. Intent extras are read lazily and exposed as view properties for the
 * presenter, and the companion object builds those intents. The presenter is attached in onStart
 * and detached in onStop. Each resume asks it to run the betting referral callback, which works
 * with the flag set when a link opens in a custom tab. A sportsbook selector fragment slides over
 * a container and is tracked by tag so it can be removed later.
 */
package com.selteza.flick.features.globalcontests

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.widget.ContentLoadingProgressBar
import androidx.viewpager2.widget.ViewPager2
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.SportsBook
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.globalcontests.entities.GlobalContestAdapter
import com.selteza.flick.features.globalcontests.entities.GlobalContestEntity
import com.selteza.flick.features.globalcontests.headtoheads.HeadToHeadChallengesActivity
import com.selteza.flick.features.poll.GlobalPredictionsLeaderboardActivity
import com.selteza.flick.features.selectsportsbook.SelectSportsBookFragment

class GlobalContestActivity : BaseActivity(), GlobalContestMvpView {

    /**
     * Each extra is read from the intent on first access, not at construction, so the activity has
     * its intent by the time the value is read.
     */
    private val groupIdLazy = lazy { intent.getStringExtra("GROUP_ID") }
    private val teamIdLazy = lazy { intent.getStringExtra("TEAM_ID") }
    private val contestIdLazy = lazy { intent.getStringExtra("EXTRA_CONTEST_ID") }
    private val challengerIdLazy = lazy { intent.getStringExtra("EXTRA_CHALLENGER_ID") }
    /**
     * A missing sport type becomes an empty string rather than null.
     */
    private val sportTypeLazy = lazy { intent.getStringExtra("SPORT_TYPE").orEmpty() }
    /**
     * Reads false when the extra was never put, as in createContestIntent.
     */
    private val closedAndNotEnteredLazy = lazy { intent.getBooleanExtra("IS_CLOSED_AND_NOT_ENTERED", false) }
    private val adapterLazy = lazy { GlobalContestAdapter() }
    /**
     * Set to true in navigateToLinkInAttachedBrowser and exposed through the view interface.
     */
    override var hasOpenedBettingReferral: Boolean = false
    override var isDisplayingSportsbookSelect: Boolean = false

    /**
     * Filled by activityComponent().inject in onCreate, so it must not be touched before that
     * call.
     */
    lateinit var presenter: GlobalContestPresenter

    /**
     * Holds the tag of the selector fragment currently added, or null when none is shown.
     */
    private var sportsBookFragmentTag: String? = null

    private val contestAdapter: GlobalContestAdapter by adapterLazy

    override val challengerId: String? by challengerIdLazy

    override val contestId: String by contestIdLazy

    override val groupId: String? by groupIdLazy

    override val sportType: String by sportTypeLazy

    override val teamId: String? by teamIdLazy

    override val isClosedAndNotEntered: Boolean by closedAndNotEnteredLazy

    override fun getLayoutResId(): Int {
        return R.layout.activity_global_contest
    }

    override fun rootView(): View {
        return findViewById<ViewPager2>(ViewIds.globalContestPager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent().inject(this)
        val pager = findViewById<ViewPager2>(ViewIds.globalContestPager)
        pager.adapter = contestAdapter
        // With swiping off, the visible slide changes only through displaySlideEntities and
        // progressToSlide.
        pager.isUserInputEnabled = false
    }

    override fun onStart() {
        super.onStart()
        // Because the view is attached here and detached in onStop, the presenter can drive the UI
        // only while the activity is started.
        presenter.attachView(mvpView = this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from a custom tab opened for a referral link.
        presenter.runBettingReferralCallback()
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    /**
     * The list is replaced first and then the pager jumps to the index. For example, an
     * initialSlide of 2 shows the third entity.
     */
    override fun displaySlideEntities(entities: List<GlobalContestEntity>, initialSlide: Int) {
        contestAdapter.setEntities(entities)
        findViewById<ViewPager2>(ViewIds.globalContestPager).currentItem = initialSlide
    }

    override fun displaySportsbookSelector(onSportsbookConfirmed: (SportsBook) -> Unit) {
        val transaction = supportFragmentManager.beginTransaction()
        val fragment = SelectSportsBookFragment.newInstance(
                onConfirmSelection = { sportsbook -> onSportsbookConfirmed.invoke(sportsbook) }
        )
        // Uses the fragment's toString as its tag and keeps it so hideSportsbookSelector can look
        // the fragment up again.
        sportsBookFragmentTag = fragment.toString()
        transaction.setCustomAnimations(R.animator.slide_from_screen_bottom, R.animator.slide_off_screen_bottom)
        transaction.add(R.id.globalContestSportsbookSelectContainer, fragment, sportsBookFragmentTag)
        transaction.commit()
        isDisplayingSportsbookSelect = true
    }

    override fun exitContest() {
        finish()
    }

    override fun goToChallengeFriendsAndClose(
            contestId: String,
            groupId: String?,
            teamId: String?,
            usersOriginalChallengerId: String?
    ) {
        // The new screen still starts after finish, and this activity is dropped from the back
        // stack.
        finish()
        startActivity(HeadToHeadChallengesActivity.newIntent(this, contestId, groupId, teamId, usersOriginalChallengerId))
    }

    override fun hideContestSpinner() {
        findViewById<ContentLoadingProgressBar>(ViewIds.contestLoadingSpinner).hide()
    }

    override fun hideSportsbookSelector() {
        // If no tag is stored or no fragment matches it, nothing is removed, but both fields below
        // are still reset.
        supportFragmentManager.findFragmentByTag(sportsBookFragmentTag)?.let { fragment ->
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(R.animator.slide_from_screen_bottom, R.animator.slide_off_screen_bottom)
            transaction.remove(fragment)
            transaction.commit()
        }
        sportsBookFragmentTag = null
        isDisplayingSportsbookSelect = false
    }

    override fun navigateToLeaderboard(contestId: String, groupId: String?, teamId: String?) {
        startActivity(GlobalPredictionsLeaderboardActivity.createIntent(this, contestId, groupId, teamId))
    }

    override fun navigateToLinkInAttachedBrowser(url: String) {
        // Set before launching the tab so that the next onResume can tell the user is coming back
        // from the link.
        hasOpenedBettingReferral = true
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(this, Uri.parse(url))
    }

    override fun progressToSlide(slideIndex: Int) {
        findViewById<ViewPager2>(ViewIds.globalContestPager).currentItem = slideIndex
    }

    override fun showContestSpinner() {
        findViewById<ContentLoadingProgressBar>(ViewIds.contestLoadingSpinner).show()
    }

    override fun showErrorLoadingPolls() {
        showGeneralError(R.string.general_error)
    }

    companion object GlobalContestIntents {

        /**
         * The coverage id is stored as the challenger id. Group, team and sport extras are left
         * out, so those properties read null, null and "".
         */
        fun createContestIntent(context: Context, contestId: String, coverageId: String?): Intent {
            val intent = Intent(context, GlobalContestActivity::class.java)
            intent.putExtra("EXTRA_CONTEST_ID", contestId)
            intent.putExtra("EXTRA_CHALLENGER_ID", coverageId)
            return intent
        }

        fun createDetailedContestIntent(
                context: Context,
                contestId: String,
                sportType: String,
                groupId: String?,
                teamId: String?,
                isClosedAndNotEntered: Boolean
        ): Intent {
            val intent = Intent(context, GlobalContestActivity::class.java)
            // Null ids are not put at all, so groupId and teamId read back as null.
            groupId?.let { intent.putExtra("GROUP_ID", it) }
            teamId?.let { intent.putExtra("TEAM_ID", it) }
            intent.putExtra("SPORT_TYPE", sportType)
            intent.putExtra("EXTRA_CONTEST_ID", contestId)
            intent.putExtra("IS_CLOSED_AND_NOT_ENTERED", isClosedAndNotEntered)
            return intent
        }
    }
}
