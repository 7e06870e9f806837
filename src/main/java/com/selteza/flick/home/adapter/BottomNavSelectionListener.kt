/*
 * Routes bottom navigation taps to the three-page ViewPager2. Each menu id maps to a fixed page
 * index: home is 0, scores is 1 and profile is 2. When that page is not already shown, the
 * new-page callback gets the page key before the pager switches. A tap on the page already shown
 * only fires the current-page callback and leaves the pager where it is.
 */
package com.selteza.flick.home.adapter

import android.view.MenuItem
import androidx.viewpager2.widget.ViewPager2
import com.selteza.flick.R
import com.selteza.flick.features.userhome.UserHomeViewModel.FragmentKey
import com.google.android.material.bottomnavigation.BottomNavigationView

class BottomNavSelectionListener(
    private val viewPager: ViewPager2,
    private val onCurrentPageClickedListener: (FragmentKey) -> Unit,
    private val onNewPageClickedListener: (FragmentKey) -> Unit,
) : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.user_home -> {
                if (viewPager.currentItem != 0) {
                    onNewPageClickedListener(FragmentKey.HOME)
                    viewPager.currentItem = 0
                } else {
                    onCurrentPageClickedListener(FragmentKey.HOME)
                }
                return true
            }
            R.id.user_profile -> {
                if (viewPager.currentItem != 2) {
                    onNewPageClickedListener(FragmentKey.PROFILE)
                    viewPager.currentItem = 2
                } else {
                    onCurrentPageClickedListener(FragmentKey.PROFILE)
                }
                return true
            }
            R.id.user_scores -> {
                if (viewPager.currentItem != 1) {
                    onNewPageClickedListener(FragmentKey.SCORES)
                    viewPager.currentItem = 1
                } else {
                    onCurrentPageClickedListener(FragmentKey.SCORES)
                }
                return true
            }
        }
        // Unknown menu ids return false, so the navigation view does not mark them as selected,
        // while the three handled ids return true whether they switch pages or are reselected.
        return false
    }
}
