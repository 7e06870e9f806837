/*
 * Starts from createIntent, which stores the group id and name as extras; onCreate reads them
 * back, uses the name as the screen title and passes both to LeaderboardPagerAdapter.
 * TabLayoutMediator keeps the tab strip and the ViewPager2 in step, so swiping and tapping select
 * the same page.
 */
package com.selteza.flick.features.leaderboard

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.ui.HomeButtonType
import com.selteza.flick.features.base.BaseActivity

/**
 * A group's prediction leaderboard: a weekly and a monthly tab, each a LeaderboardFragment.
 */
class PredictionsLeaderboardActivity : BaseActivity() {

    companion object {
        /**
         * Extra keys shared by createIntent and the lazy reads below; renaming one side only makes
         * groupId throw.
         */
        private const val GROUP_ID = "GROUP_ID"
        private const val GROUP_NAME = "GROUP_NAME"

        fun createIntent(context: Context, groupId: String, groupName: String): Intent =
            Intent(context, PredictionsLeaderboardActivity::class.java).apply {
                putExtra(GROUP_ID, groupId)
                putExtra(GROUP_NAME, groupName)
            }
    }

    /**
     * Read lazily, on first use in onCreate; the !! throws if the activity was started without
     * GROUP_ID.
     */
    private val groupId: String by lazy { intent.getStringExtra(GROUP_ID)!! }
    /**
     * A missing name gives an empty title.
     */
    private val groupName: String by lazy { intent.getStringExtra(GROUP_NAME).orEmpty() }

    override fun rootView(): View = findViewById(ViewIds.predictionsLeaderoardViewPager)

    override fun getLayoutResId(): Int = R.layout.activity_predictions_leaderboard

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = groupName
        showHomeButton(HomeButtonType.BACK, true)
        val pager = findViewById<ViewPager2>(ViewIds.predictionsLeaderoardViewPager)
        pager.adapter = LeaderboardPagerAdapter(this, groupId, groupName)
        // attach() needs the adapter already set on the pager. Position 0 is labelled weekly,
        // every other position monthly.
        TabLayoutMediator(findViewById<TabLayout>(ViewIds.predictionsLeaderboardTabLayout), pager) { tab, position ->
            tab.setText(if (position == 0) R.string.leaderboard_tab_weekly else R.string.leaderboard_tab_monthly)
        }.attach()
    }
}
