package com.selteza.flick.features.picksscore

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.selteza.flick.features.picksscore.inplayscore.InPlayScoreFragment
import com.selteza.flick.features.picksscore.leaderboard.PicksLeaderboardFragment

internal class PicksScorePagerAdapter(
    activity: FragmentActivity,
    groupId: String,
    flickPicksId: String
) : FragmentStateAdapter(activity) {

    /**
     * Two pages: position 0 is the in-play score and every other position is the leaderboard.
     */
    override fun getItemCount() = ITEM_COUNT

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> createInPlayScoreFragment()
            else -> createLeaderboardFragment()
        }
    }

    /**
     * Built lazily once per adapter, so createFragment returns this same instance for position 0
     * each time it is called.
     */
    private val inPlayScoreFragment by lazy { InPlayScoreFragment.newInstance(groupId, flickPicksId) }

    private fun createInPlayScoreFragment(): InPlayScoreFragment =
        inPlayScoreFragment

    private val leaderboardFragment by lazy { PicksLeaderboardFragment.newInstance(groupId, flickPicksId) }

    private fun createLeaderboardFragment(): PicksLeaderboardFragment =
        leaderboardFragment

    companion object {

        const val ITEM_COUNT = 2
    }
}
