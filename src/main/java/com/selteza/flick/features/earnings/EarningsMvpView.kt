package com.selteza.flick.features.earnings

import com.selteza.flick.features.base.MvpView

/**
 * The earnings screen as its presenter sees it.
 */
interface EarningsMvpView : MvpView {

    fun showPixels(availablePixels: Int)
}
