package com.selteza.flick.features.flickpicks.tutorial

import com.selteza.flick.features.base.MvpView

/**
 * The Flick Picks tutorial screen as its presenter sees it.
 */
interface FlickPicksTutorialMvpView : MvpView {

    fun exitTutorialScreen()
}
