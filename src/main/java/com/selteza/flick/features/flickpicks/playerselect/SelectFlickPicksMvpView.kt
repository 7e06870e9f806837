package com.selteza.flick.features.flickpicks.playerselect

import com.selteza.flick.data.model.entities.SelectFlickPicksListEntity
import com.selteza.flick.features.base.MvpView

/**
 * The player selection screen as its presenter sees it.
 */
interface SelectFlickPicksMvpView : MvpView {

    fun closeScreen()

    fun goToTutorial()

    fun setListData(newItems: List<SelectFlickPicksListEntity>)

    fun showPickSelectSpinner()

    fun hidePickSelectSpinner()
}
