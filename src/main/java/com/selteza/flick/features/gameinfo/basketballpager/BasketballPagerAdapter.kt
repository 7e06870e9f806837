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
     * Factories, so each call builds a new fragment instance, as the pager may ask for a
     * position again after it has removed that page.
     */
    private val matchup = {
        BasketballGameMatchupFragment.newInstance(matchId)
    }

    private val boxScore = {
        BasketballGameBoxscoreFragment.newInstance(matchId)
    }

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> matchup()
            else -> boxScore()
        }
    }
}
