/*
 * Declares what the edit-picks presenter may read from and do to its screen: the poll, group, team
 * and sport it works on, and the dialogs, list and navigation it can trigger.
 */
package com.selteza.flick.features.poll.editglobalpredictions

import com.selteza.flick.features.base.MvpView
import com.selteza.flick.features.poll.QuestionSlideEntity
import com.selteza.flick.features.poll.editglobalpredictions.adapter.EditGlobalPredictionEntity

/**
 * The legacy edit-picks screen as its presenter sees it.
 */
interface EditGlobalPredictionsMvpView : MvpView {

    val pollId: String

    val groupId: String?

    val teamId: String?

    val sportType: String

    fun closeEditPredictions()

    fun displayContestClosedDialog()

    fun displayEditEntities(items: List<EditGlobalPredictionEntity>)

    fun goToEditQuestion(question: List<QuestionSlideEntity>)

    fun returnToQuestionsList()
}
