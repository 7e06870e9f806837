package com.selteza.flick.features.picksscore

import com.selteza.flick.features.base.MvpView

/**
 * The Flick Picks score screen (in-play score and leaderboard tabs) as its presenter sees it.
 */
interface FlickPicksScoreMvpView : MvpView {

    val groupId: String

    val flickPicksId: String

    fun setToolbarTitle(title: String)
}
