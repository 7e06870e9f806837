/*
 * Declares what the home screen does for its presenters: pick or take an avatar image, keep the
 * source id and section to show, toggle the leaderboard icon and DM indicator, and open
 * conversations, contests, picks, polls, lineups, stats and the group leaderboard.
 * UserHomePresenter calls registerPushToken on attach, setUserAvatarInNavbar when the avatar
 * changes, showDMState with the unread flag, and takeCameraImage or chooseGalleryImage after a
 * source choice.
 */
package com.selteza.flick.features.userhome

import androidx.annotation.StringRes
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.GenericHomeDataItem
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.features.base.MvpView
import com.selteza.flick.features.userhome.home.UserHomeTabPresenter

/** The home screen that hosts the home tab, the scores and the profile. */
interface UserHomeMvpView : MvpView {
    fun chooseGalleryImage()
    fun takeCameraImage()
    fun getSourceIdToSelect(): String?
    fun setSourceIdToSelect(sourceId: String?)
    fun getSectionToShow(): UserHomeTabPresenter.HomeSubsection?
    fun hideLeaderboardMenuIcon()
    fun displayLeaderboardMenuIcon()
    fun navigateToConversation(conversation: Conversation)
    fun navigateToContestHeadToHeads(contestId: String, matchId: String, groupId: String?, teamId: String?)
    fun navigateToGroupLeaderboard(groupId: String, groupName: String)
    fun navigateToEditPicks(pollId: String, sportType: String, groupId: String?, teamId: String?,
                            arePicksEditable: Boolean)
    fun navigateToGlobalContest(contestId: String, pollType: String, sportType: String, groupId: String?,
                                teamId: String?, isClosedAndNotEntered: Boolean)
    fun navigateToGlobalContestYourPicks(contestId: String, sportType: String, groupId: String?,
                                         teamId: String?, arePicksEditable: Boolean)
    fun navigateToGroupHome()
    fun navigateToYourPicks(linkedFlickPicksId: String)
    fun navigateToInPlayOrFinalScores(linkedFlickPicksId: String)
    fun navigateToPoll(pollId: String, pollType: String, analyticsSource: String, sectionId: String?,
                       subDiscussionId: String?)
    fun navigateToLineups(matchId: String)
    fun navigateToStats(matchId: String)
    fun registerPushToken()
    fun setUserAvatarInNavbar(avatarUrl: String)
    fun showConfirmDeleteChannelDialog(channel: Channel, messageRes: Int)
    fun showConfirmDeletePollDialog(poll: Poll)
    fun showConfirmDeleteQuizDialog(poll: Poll)
    fun showDiscussionItemOptionsDialog(item: GenericHomeDataItem, optionsRes: List<Int>, deletionDialogStringRes: Int)
    /**
     * UserHomePresenter passes true when any conversation is unread against its channel metadata.
     */
    fun showDMState(isUnread: Boolean)
    fun showToast(@StringRes messageRes: Int)
}
