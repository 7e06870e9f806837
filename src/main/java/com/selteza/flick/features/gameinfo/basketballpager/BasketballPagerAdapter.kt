package com.selteza.flick.features.gameinfo.basketballpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.selteza.flick.features.gameinfo.basketball.boxscore.BasketballGameBoxscoreFragment
import com.selteza.flick.features.gameinfo.basketball.matchup.BasketballGameMatchupFragment

/**
 * Two pages: position 0 is the matchup, any other position the box score; getItemCount must match.
 */
class BasketballPagerAdapter(
    activity: FragmentActivity,
    matchId: String
) : FragmentStateAdapter(activity) {

    /**
     * Lazy, so each fragment is built once per adapter and the same instance is returned again
     * afterwards.
     */
    private val matchup by lazy {
        BasketballGameMatchupFragment.newInstance(matchId)
    }

    private val boxScore by lazy {
        BasketballGameBoxscoreFragment.newInstance(matchId)
    }

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> matchup
            else -> boxScore
        }
    }
}
