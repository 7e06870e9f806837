/*
 * Supplies the three soccer game-info pages for one match, each created fresh by a factory lambda
 * that passes along the match id.
 */
package com.selteza.flick.features.gameinfo.soccerpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.selteza.flick.features.gameinfo.soccer.events.GameEventsFragment
import com.selteza.flick.features.gameinfo.soccer.lineups.GameLineupsFragment
import com.selteza.flick.features.gameinfo.soccer.stats.SoccerGameStatsFragment

class SoccerPagerAdapter(
    activity: FragmentActivity,
    matchId: String
) : FragmentStateAdapter(activity) {

    private val events = {
        GameEventsFragment.newInstance(matchId)
    }

    private val stats = {
        SoccerGameStatsFragment.newInstance(matchId)
    }

    private val lineups = {
        GameLineupsFragment.newInstance(matchId)
    }

    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        // Positions 0 to 2 give lineups, stats, then events, whatever order the factories are
        // declared in. Any position of 2 or more gets events.
        return when (position) {
            0 -> lineups()
            1 -> stats()
            else -> events()
        }
    }
}
