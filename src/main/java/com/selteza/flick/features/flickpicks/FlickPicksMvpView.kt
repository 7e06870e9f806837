package com.selteza.flick.features.flickpicks

import com.selteza.flick.data.model.entities.FlickPicksListEntity
import com.selteza.flick.features.base.MvpView

/**
 * The Flick Picks screen as its presenter sees it.
 */
interface FlickPicksMvpView : MvpView {

    fun displayPicks(flickPicks: List<FlickPicksListEntity>)

    fun goToSelectPlayerActivity(groupId: String, matchId: String, flickPicksId: String, pickIndex: Int, newPick: Boolean)

    fun goToTutorial()
}
