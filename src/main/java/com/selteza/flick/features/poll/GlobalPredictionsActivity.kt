/*
 * Runs a poll of prediction slides on screen: an intro panel, a ViewPager2 of question slides and
 * a sportsbook picker fragment that slides up over them. The activity is a passive view: taps,
 * page changes and back presses go to GlobalPredictionsPresenter, which calls back into the show,
 * hide and navigate methods here. The presenter is attached in onStart and detached in onStop, so
 * those callbacks only arrive while the activity is started. Poll and filter ids come from intent
 * extras that Launcher.newInstance writes and the lazy properties read.
 */
package com.selteza.flick.features.poll

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.PollOption
import com.selteza.flick.data.model.entities.ReferralLink
import com.selteza.flick.data.model.entities.SportsBook
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.selectsportsbook.SelectSportsBookFragment
import com.selteza.flick.datetime.isVisible
import com.selteza.flick.util.getImageReference
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setInvisible
import com.selteza.flick.util.setVisible
import javax.inject.Inject
import timber.log.Timber

class GlobalPredictionsActivity : BaseActivity(), GlobalPredictionsMvpView, PollViewPagerCallbacks {
    override fun shareOnInstagramTapped() {
    }

    override fun shareOnSnapchatTapped() {
    }

    /**
     * The poll's root ConstraintLayout is returned as the view the base activity works with.
     */
    override fun rootView(): View {

        return findViewById<ConstraintLayout>(R.id.pollView)

    }

    override fun getLayoutResId(): Int = R.layout.activity_global_predictions

    /**
     * Falls back to an empty list while the presenter has no slides loaded.
     */
    override fun currentSlides(): List<SlideEntity> {
        return presenter.slides ?: emptyList()
    }

    /**
     * Set true when the picker fragment is added and false when it is removed; after recreation
     * onCreate rebuilds it from the saved fragment tag.
     */
    override var isDisplayingSportsbookSelect: Boolean = false

    /**
     * Lazy, so the extra is read on first access rather than at construction, when the intent is
     * not yet usable; it stays null when newInstance was given no group.
     */
    override val groupId: String? by lazy {
        intent.getStringExtra("GROUP_ID")
    }

    override val teamId: String? by lazy {
        intent.getStringExtra("TEAM_ID")
    }

    override val sportType: String by lazy {
        intent.getStringExtra("SPORT_TYPE")
    }

    override val pollId: String by lazy {
        intent.getStringExtra("EXTRA_POLL_ID")
    }

    override val type: String by lazy {
        intent.getStringExtra("EXTRA_POLL_TYPE")
    }

    @Inject
    lateinit var presenter: GlobalPredictionsPresenter

    /**
     * Tag of the picker fragment that is showing, kept so hideSportsbookSelector can find the same
     * fragment again, even after the activity is recreated.
     */
    private var sportsBookFragmentTag: String? = null
    /**
     * Passes each selected page index to the presenter; it is registered in onStart and removed in
     * onStop so it does not outlive the view.
     */
    private val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            presenter.setCurrentQuestionIndex(position)
        }
    }

    override fun displaySportsbookSelector(onSportsbookConfirmed: (sportsbook: SportsBook) -> Unit) {
        supportActionBar?.setTitle(R.string.sportsbook_page_heading)
        val transaction = supportFragmentManager.beginTransaction()
        val sportsbookSelectFragment = SelectSportsBookFragment.factory.newInstance({
            onSportsbookConfirmed(it)
        })

        // The fragment's toString result serves as its tag, which then gets saved in the instance
        // state and used for lookup on hide.
        sportsBookFragmentTag = sportsbookSelectFragment.toString()

        // The animations are set before add, so the picker slides in from the bottom; the same
        // pair runs again on removal.
        transaction.setCustomAnimations(
            R.animator.slide_from_screen_bottom,
            R.animator.slide_off_screen_bottom
        )


        transaction.add(R.id.gcSportsbookSelectContainer, sportsbookSelectFragment, sportsBookFragmentTag)

        transaction.commit()
        isDisplayingSportsbookSelect = true
    }

    override fun hideSportsbookSelector() {
        // The selector opens from the end slide, so the end slide's title comes back.
        supportActionBar?.setTitle(R.string.flick_picks)


        // When no fragment matches the tag, for example when the tag is null, nothing is removed,
        // but the tag and flag below are still cleared.
        supportFragmentManager.findFragmentByTag(sportsBookFragmentTag)?.also {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(
                R.animator.slide_from_screen_bottom,
                R.animator.slide_off_screen_bottom
            )

            transaction.remove(it)
            transaction.commit()
        }
        sportsBookFragmentTag = null

        isDisplayingSportsbookSelect = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persists the tag so the picker's visible state outlives recreation.
        outState.putString("SPORTSBOOK_FRAGMENT_TAG", sportsBookFragmentTag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved non-null tag means the picker was open, so the flag is set back to true.
        savedInstanceState?.let {
            sportsBookFragmentTag = it.getString("SPORTSBOOK_FRAGMENT_TAG")
            isDisplayingSportsbookSelect = sportsBookFragmentTag != null
        }
        // Injection must come before onStart, which uses the presenter.
        activityComponent().inject(this)
        setSupportActionBar(findViewById<Toolbar>(R.id.pollToolbar))
        showHomeButton(HomeButtonType.BACK, true)

    }

    override fun showPollQuestionNumber(questionNumberString: String) {
        supportActionBar?.setTitle(questionNumberString)
    }

    override fun showPollSpinner() {
        findViewById<ProgressBar>(R.id.pollLoadingSpinner).setVisible()
        // FLAG_NOT_TOUCHABLE makes the window ignore touches while loading; hidePollSpinner is
        // what clears it again.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    override fun hidePollSpinner() {
        // Clearing only when the spinner is visible lets navigateToSlide, showResultsForSlide and
        // the delayed start all call this safely when no spinner is showing.
        if (findViewById<ProgressBar>(R.id.pollLoadingSpinner).isVisible()) {
            findViewById<ProgressBar>(R.id.pollLoadingSpinner).setGone()
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    override fun showUpdateAppError() {
        val dialog = MaterialDialog.Builder(
            this
        ).apply {
            title(R.string.dialog_update_app_title)
            content(R.string.poll_update_app_body)
            positiveText(R.string.ok)
            // Pressing OK closes the whole poll.
            onPositive { _, _ ->
                finish()
            }
        }


        dialog.show()
    }



    override fun finishActivity() {
        finish()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow goes through presenter.handleBack, the same path as the system
            // back press below.
            android.R.id.home -> {
                presenter.handleBack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
        // The safe call skips registration if the layout has no pager.
        findViewById<ViewPager2>(R.id.optionsPager)?.registerOnPageChangeCallback(onPageChangeCallback)

    }

    override fun onStop() {

        super.onStop()
        presenter.detachView()
        findViewById<ViewPager2>(R.id.optionsPager)?.unregisterOnPageChangeCallback(onPageChangeCallback)
    }

    /**
     * Sets the adapter, passing the activity in, and adds a second page callback, so each page
     * selection calls both setCurrentQuestionIndex and checkSlideType; every further call adds one
     * more callback.
     */
    override fun initialiseQuestionSlides(initialSlideIndex: Int) {

        findViewById<ViewPager2>(R.id.optionsPager).apply {
            adapter = PollSlidesAdapter(this@GlobalPredictionsActivity)
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)

                    presenter.checkSlideType(position)
                }
            }
            )
        }


        // Show the initial slide after a short delay
        Handler().postDelayed({
            hidePollSpinner()
            findViewById<ViewPager2>(R.id.optionsPager).setCurrentItem(initialSlideIndex, false)

        }, 100)
    }

    override fun nextQuestionRequested() {

        presenter.navigateToNextSlide()
    }

    override fun previousQuestionRequested() {

        presenter.navigateToPreviousSlide()
    }


    override fun onBackPressed() {
        presenter.handleBack()
    }

    override fun viewLeaderboardTapped() {
        presenter.openLeaderboard()
    }

    override fun referralLinkTapped(link: String) {
        presenter.openLink(link)
    }

    /**
     * Logs the target index at error level, then scrolls there with animation, unlike the jumps in
     * initialiseQuestionSlides and showResultsForSlide.
     */
    override fun navigateToSlide(slideIndex: Int) {
        Timber.e("navigateToSlide index $slideIndex")
        hidePollSpinner()
        findViewById<ViewPager2>(R.id.optionsPager).setCurrentItem(slideIndex, true)
    }

    override fun questionOptionSelected(index: Int) {
        presenter.submitAnswer(index)
    }

    /**
     * The pager is set invisible, not gone, so it keeps its layout space while the intro covers
     * it; each call replaces both button listeners.
     */
    override fun showIntroView(
        title: String,
        matchTime: String,
        primaryTeamURL: String,
        secondaryTeamURL: String,
        firstPrize: String,
        jackpotPrize: String
    ) {

        findViewById<ViewPager2>(R.id.optionsPager).setInvisible()
        findViewById<ConstraintLayout>(R.id.globalPredictionsIntroView).setVisible()
        findViewById<TextView>(R.id.globalPredictionsIntroTitle).text = title
        findViewById<TextView>(R.id.globalPredictionsIntroMatchTime).text = getString(R.string.game_starts_in, matchTime)
        findViewById<TextView>(R.id.globalPredictionsIntroFirstPrizeAmount).text = firstPrize
        findViewById<TextView>(R.id.globalPredictionsIntroJackpotAmount).text = jackpotPrize


        // Team URLs are converted with getImageReference before loading, unlike the background
        // image, which loads its string directly.
        Glide.with(this).load(primaryTeamURL.getImageReference()).into(findViewById<ImageView>(R.id.globalPredictionsIntroPrimaryTeamImage))
        Glide.with(this).load(secondaryTeamURL.getImageReference()).into(findViewById<ImageView>(R.id.globalPredictionsIntroSecondaryTeamImage))
        findViewById<Button>(R.id.globalPredictionsStartButton).setOnClickListener {
            presenter.hideIntro()
        }

        findViewById<Button>(R.id.globalPredictionsIntroTermsButton).setOnClickListener {
            presenter.openTermsAndConditions()
        }
    }

    /**
     * Reverses showIntroView: the pager becomes visible and the intro panel is removed from
     * layout.
     */
    override fun hideIntroView() {
        findViewById<ViewPager2>(R.id.optionsPager).setVisible()
        findViewById<ConstraintLayout>(R.id.globalPredictionsIntroView).setGone()
    }

    override fun showBackgroundImage(backgroundImage: String) {
        Glide.with(this).load(backgroundImage).into(findViewById<ImageView>(R.id.pollBackgroundImage))
    }

    /**
     * Rebinds every slide, not just the current one.
     */
    override fun updateAllSlides() {
        (findViewById<ViewPager2>(R.id.optionsPager).adapter)?.notifyDataSetChanged()
    }

    override fun showResultsForSlide(slideIndex: Int) {
        (findViewById<ViewPager2>(R.id.optionsPager).adapter)?.notifyDataSetChanged()
        hidePollSpinner()
        findViewById<ViewPager2>(R.id.optionsPager).setCurrentItem(slideIndex, false)
    }

    override fun navigateToLeaderboard(pollId: String, groupId: String?, teamId: String?) {
        val intent = GlobalPredictionsLeaderboardActivity.createIntent(this, pollId, groupId, teamId)
        startActivity(intent)
    }

    /**
     * The slide's referral data goes to the presenter unchanged.
     */
    override fun referralEndstateLinkTapped(
        referralLink: ReferralLink,
        locale: String,
        oddsString: String,
        winnings: Float,
        referralOption: PollOption
    ) {
        presenter.openSportsbookLink(
            referralLink,
            locale,
            oddsString,
            winnings,
            referralOption
        )
    }

    /**
     * Builds the launch intent, using the same extra keys the lazy properties read.
     */
    companion object Launcher {

        fun newInstance(
            context: Context,
            pollId: String,
            pollType: String,
            sportType: String,
            groupId: String? = null,
            teamId: String? = null
        ): Intent {
            val intent = Intent(context, GlobalPredictionsActivity::class.java)

            // Group and team are only written when non-null, so their lazy properties read null
            // when they are absent.
            if (groupId != null) {
                intent.putExtra("GROUP_ID", groupId)
            }

            if (teamId != null) {
                intent.putExtra("TEAM_ID", teamId)
            }

            intent.putExtra("SPORT_TYPE", sportType)

            intent.putExtra("EXTRA_POLL_ID", pollId)
            intent.putExtra("EXTRA_POLL_TYPE", pollType)

            return intent
        }
    }
}
