package com.selteza.flick.features.leaderboard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class LeaderboardPagerAdapter(activity: FragmentActivity,
                              private val groupId: String,
                              private val groupName: String)
    : FragmentStateAdapter(activity) {

    /**
     * A new fragment on every call, as FragmentStateAdapter needs; the last argument is its tab
     * index, and every position other than 0 gets the second tab.
     */
    override fun createFragment(position: Int): Fragment =
        LeaderboardFragment.newInstance(groupId, groupName, if (position == 0) 0 else 1)

    override fun getItemCount(): Int = 2
}
