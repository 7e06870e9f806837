/*
 * Supplies the two pages of the picks score screen. Page 0 builds the in-play score fragment and
 * any other position builds the leaderboard fragment, each created with the same group and flick
 * pick ids given to the adapter.
 */
package com.selteza.flick.features.picksscore

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.selteza.flick.features.picksscore.inplayscore.InPlayScoreFragment
import com.selteza.flick.features.picksscore.leaderboard.PicksLeaderboardFragment

internal class PicksScorePagerAdapter(
    activity: FragmentActivity,
    private val groupId: String,
    private val flickPicksId: String
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = ITEM_COUNT

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> createInPlayScoreFragment()
            else -> createLeaderboardFragment()
        }
    }

    /**
     * FragmentStateAdapter needs a new instance on every call.
     */
    private fun createInPlayScoreFragment(): InPlayScoreFragment =
        InPlayScoreFragment.newInstance(groupId, flickPicksId)

    private fun createLeaderboardFragment(): PicksLeaderboardFragment =
        PicksLeaderboardFragment.newInstance(groupId, flickPicksId)

    companion object {

        // This must stay in step with createFragment, where only position 0 is special; with a
        // count of 2, position 1 is the leaderboard.
        const val ITEM_COUNT = 2
    }
}
