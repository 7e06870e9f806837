package com.selteza.flick.features.home.matches

import com.selteza.flick.features.base.MvpView
import com.selteza.flick.home.adapter.HomeEntity

/** The games sub-section of the home tab. */
interface MatchesMvpView : MvpView {
    fun displayMatchEntities(entities: List<HomeEntity>)
    fun navigateToHomeTab()
}
