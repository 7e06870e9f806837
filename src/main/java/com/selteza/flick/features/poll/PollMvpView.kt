/*
 * The view supplies its ids, type and source. PollPresenter drives it through loading, an optional
 * quiz intro, a pager of question slides and an end slide, the end, delete and edit dialogs for
 * the creator, and story shares to Instagram or Snapchat.
 */
package com.selteza.flick.features.poll

import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.PollQuestion
import com.selteza.flick.features.base.MvpView

/**
 * The poll, quiz and predictions screen as its presenter sees it.
 */
interface PollMvpView : MvpView {

    val groupId: String?

    val teamId: String?

    val pollId: String

    /**
     * Must equal the name of a Poll.PollType value; PollPresenter calls showUpdateAppError and
     * loads nothing otherwise.
     */
    val type: String

    val source: String

    fun showUpdateAppError()

    fun navigateToGroupScreen(groupId: String)

    fun goToEditPollQuestionActivity(questionId: String)

    fun goToEditQuizQuestionActivity(questionId: String)

    fun showCreatorForQuiz(name: String, avatarURL: String)

    fun showCreatorForPoll(name: String, avatarURL: String)

    fun showPollQuestionNumber(questionNumberString: String)

    fun showDeletePollDialog()

    fun showDeleteQuizDialog()

    fun navigateToSlide(slideIndex: Int)

    fun finishActivity()

    fun finishActivityAndShowRateUsDialog()

    fun showEndPollDialog()

    fun showPollSpinner()

    fun hidePollSpinner()

    fun initialiseQuestionSlides(initialSlideIndex: Int)

    fun showBackgroundImage(backgroundImage: String)

    fun hideQuizIntroView()

    fun showQuizIntroView(title: String, numberOfQuestions: Int)

    fun showResultsForSlide(slideIndex: Int)

    fun updateAllSlides()

    fun showDefaultBackgroundImage()

    /**
     * Flags in order end, delete, edit; PollPresenter sets end only for an active poll of poll
     * type, delete for the creator, and edit for the creator while the poll is active.
     */
    fun showPollAdminButtons(showEnd: Boolean, showDelete: Boolean, showEdit: Boolean)

    fun sharePollInstagramStory(groupInviteLink: String)

    fun sharePollSnapchatStory(groupInviteLink: String)

    fun shareQuizInstagramStory(groupInviteLink: String, groupName: String)

    fun shareQuizSnapchatStory(groupInviteLink: String, groupName: String)

    /**
     * PollPresenter calls this before the matching share call, so the share view holds the end
     * slide's content.
     */
    fun setQuizShareView(endstateEntity: EndstateEntity)

    fun setPredictionsResultsShareView(endstateEntity: EndstateEntity)

    fun sharePredictionsResultsInstagramStory(groupInviteLink: String, groupName: String)

    fun sharePredictionsResultsSnapchatStory(groupInviteLink: String, groupName: String)

    /**
     * shareDescriptionId is a string resource id; PollPresenter passes
     * R.string.poll_share_bottom_text and a null match title.
     */
    fun setPollShareView(group: Group, pollQuestion: PollQuestion, shareDescriptionId: Int, matchTitle: String?)
}
