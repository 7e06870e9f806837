/*
 * createIntent stores the group and Flick Picks ids; onCreate injects the presenter, sets up
 * PicksScorePagerAdapter with both ids and labels position 0 as scores and every other position as
 * the leaderboard. The presenter is attached in onStart and detached in onStop, so it only drives
 * the view while the activity is started. setToolbarTitle sets the activity title, and as a
 * MatchContext the activity exposes groupId, flickPicksId and matchId.
 */
package com.selteza.flick.features.picksscore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.MatchContext
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity
import javax.inject.Inject

/**
 * A Flick Picks game in play or finished: the picks' scores and the group's picks leaderboard as
 * two tabs, titled with the match's teams.
 */
class FlickPicksScoreActivity : BaseActivity(), FlickPicksScoreMvpView, MatchContext {

    companion object {
        private const val GROUP_ID = "GROUP_ID"
        private const val FLICK_PICKS_ID = "FLICK_PICKS_ID"

        fun createIntent(context: Context, groupId: String, flickPicksId: String): Intent =
            Intent(context, FlickPicksScoreActivity::class.java).apply {
                putExtra(GROUP_ID, groupId)
                putExtra(FLICK_PICKS_ID, flickPicksId)
            }
    }

    @Inject
    internal lateinit var presenter: FlickPicksScorePresenter

    /**
     * Both ids are read lazily from the intent; !! throws if the activity was started without
     * them, so start it through createIntent.
     */
    override val groupId: String by lazy { intent.getStringExtra(GROUP_ID)!! }
    override val flickPicksId: String by lazy { intent.getStringExtra(FLICK_PICKS_ID)!! }

    /**
     * The match of the pick, known once the presenter has loaded it; empty before.
     */
    override val matchId: String
        get() = presenter.linkedMatchId

    /**
     * Reuses the pager id of the predictions leaderboard layout, so activity_flick_picks_score
     * must contain a view with that id.
     */
    override fun rootView(): View = findViewById(ViewIds.predictionsLeaderoardViewPager)

    override fun getLayoutResId(): Int = R.layout.activity_flick_picks_score

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything reads presenter; matchId reads it, so calling matchId earlier
        // throws for the uninitialized lateinit.
        activityComponent().inject(this)
        showHomeButton(HomeButtonType.BACK, true)
        val pager = findViewById<ViewPager2>(ViewIds.predictionsLeaderoardViewPager)
        pager.adapter = PicksScorePagerAdapter(this, groupId, flickPicksId)
        TabLayoutMediator(findViewById<TabLayout>(ViewIds.predictionsLeaderboardTabLayout), pager) { tab, position ->
            tab.setText(if (position == 0) R.string.picks_score_tab_scores else R.string.picks_score_tab_leaderboard)
        }.attach()
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.detachView()
    }

    override fun setToolbarTitle(title: String) {
        this.title = title
    }
}
