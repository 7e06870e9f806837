/*
 * Supplies the three NFL game-info pages for one match: matchup, box score and events. Each page
 * is built fresh from the match id by a factory lambda.
 */
package com.selteza.flick.features.gameinfo.nflpager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.selteza.flick.features.gameinfo.nfl.boxscore.NFLBoxScoreFragment
import com.selteza.flick.features.gameinfo.nfl.matchup.NFLGameMatchupFragment
import com.selteza.flick.features.gameinfo.soccer.events.GameEventsFragment

class NflPagerAdapter(
    activity: FragmentActivity,
    matchId: String
) : FragmentStateAdapter(activity) {

    private val matchup = {
        NFLGameMatchupFragment.newInstance(matchId)
    }

    private val boxScore = {
        NFLBoxScoreFragment.newInstance(matchId)
    }

    private val events = {
        GameEventsFragment.newInstance(matchId)
    }

    /**
     * This count must agree with the positions handled in createFragment below.
     */
    override fun getItemCount(): Int = 3

    override fun createFragment(position: Int): Fragment {
        // Position 0 is matchup and 1 is box score. Any position from 2 upward falls to events, so
        // a count above 3 would repeat that page.
        return when (position) {
            0 -> matchup()
            1 -> boxScore()
            else -> events()
        }
    }
}
