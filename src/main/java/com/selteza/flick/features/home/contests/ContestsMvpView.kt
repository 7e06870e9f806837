package com.selteza.flick.features.home.contests

import com.selteza.flick.features.base.MvpView
import com.selteza.flick.home.adapter.HomeEntity

/** The contests sub-section of the home tab. */
interface ContestsMvpView : MvpView {
    fun displayContests(views: List<HomeEntity>)
    fun navigateToHomeTab()
}
