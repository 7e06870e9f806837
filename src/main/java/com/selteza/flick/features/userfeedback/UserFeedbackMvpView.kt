/*
 * Declares the feedback view: its properties name the reported user and where the report came
 * from, and its methods switch dialogs, enable confirm, show a confirmation and close.
 */
package com.selteza.flick.features.userfeedback

import androidx.annotation.StringRes
import com.selteza.flick.features.base.MvpView

/**
 * General feedback, or a report on a user when reportedMemberId is set.
 */
interface UserFeedbackMvpView : MvpView {

    /**
     * When set, UserFeedbackPresenter shows the user-report dialog instead of general feedback.
     */
    val reportedMemberId: String?
    val groupId: String?
    val conversationId: String?
    val messageId: String?
    val reportedUserName: String?
    val reportedUserAvatarUrl: String?
    val matchId: String?
    val source: String
    fun closeFeedbackActivity()
    fun hideFeedbackEntryDialog()
    fun setConfirmButtonClickable(clickable: Boolean)
    fun showConfirmationDialog(@StringRes titleResId: Int, @StringRes contentResId: Int)
    fun showGeneralFeedbackDialog()
    fun showUserReportDialog(userName: String, userAvatarUrl: String)
}
