package com.selteza.flick.features.leaderboard

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class LeaderboardPagerAdapter(activity: FragmentActivity,
                              groupId: String,
                              groupName: String)
    : FragmentStateAdapter(activity) {

    /**
     * Each fragment is built on first request and that same instance is returned afterwards; the
     * last argument is its tab index.
     */
    private val firstTab: LeaderboardFragment by lazy { LeaderboardFragment.newInstance(groupId, groupName, 0) }
    private val secondTab: LeaderboardFragment by lazy { LeaderboardFragment.newInstance(groupId, groupName, 1) }

    /**
     * With two pages, every position other than 0 gets the second tab.
     */
    override fun createFragment(position: Int): Fragment = if (position == 0) firstTab else secondTab

    override fun getItemCount(): Int = 2
}
