package com.selteza.flick.features.globalcontests.yourpicks

import androidx.annotation.StringRes
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.features.base.MvpView
import com.selteza.flick.features.globalcontests.entities.GlobalContestFiveAnswerEntity
import com.selteza.flick.features.globalcontests.yourpicks.adapter.YourPicksEntity

/**
 * The your-picks screen of a global contest as its presenter sees it: the picks list, or one
 * five-answer slide while a pick is being edited.
 */
interface GlobalContestYourPicksMvpView : MvpView {

    val groupId: String?

    val teamId: String?

    val contestId: String

    val sportType: String

    val arePicksEditable: Boolean

    val isViewingEditableQuestion: Boolean

    fun displayContestInfo(contest: Poll, leftLogoUrl: String, rightLogoUrl: String)

    fun displayYourPicksEntities(entities: List<YourPicksEntity>)

    fun configurePrimaryCTA(@StringRes textRes: Int, onClick: () -> Unit)

    fun enableSecondaryCTA(onClick: () -> Unit)

    fun finishYourPicksActivity()

    fun enableBlockingContentLoadingSpinner(enable: Boolean)

    fun returnToQuestionsList()

    fun goToEditQuestion(questions: List<GlobalContestFiveAnswerEntity>)

    fun presentErrorMessage()

    fun navigateToLeaderboard(pollId: String, groupId: String?, teamId: String?)
}
