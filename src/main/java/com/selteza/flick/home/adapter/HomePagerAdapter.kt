/*
 * Supplies the fragments for the three-page home pager by position: 0 is the home tab, 1 is scores
 * and 2 is profile, the same indices the bottom navigation listener sets. Any other position falls
 * back to a new home tab.
 */
package com.selteza.flick.home.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.selteza.flick.features.home.profile.UserProfileFragment
import com.selteza.flick.features.home.scores.ScoresFragment
import com.selteza.flick.features.userhome.home.UserHomeTabFragment

class HomePagerAdapter(
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> UserHomeTabFragment.newInstance()
        1 -> ScoresFragment.newInstance()
        2 -> UserProfileFragment.newInstance()
        else -> UserHomeTabFragment.newInstance()
    }

    override fun getItemCount(): Int = 3
}
