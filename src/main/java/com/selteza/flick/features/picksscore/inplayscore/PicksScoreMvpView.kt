package com.selteza.flick.features.picksscore.inplayscore

import com.selteza.flick.data.model.entities.chat.PicksScoreListEntity
import com.selteza.flick.features.base.MvpView

/**
 * The in-play picks score tab as its presenter sees it.
 */
interface PicksScoreMvpView : MvpView {

    val flickPicksId: String

    val groupId: String

    fun displayPickScores(items: List<PicksScoreListEntity>)

    fun displayFatalError()
}
