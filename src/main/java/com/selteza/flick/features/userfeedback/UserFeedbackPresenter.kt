/*
 * Drives the feedback screen. attachView picks the dialog from reportedMemberId and disables
 * confirm, and onTextChanged re-enables it for non-blank text. Both submit paths pass a
 * Completable from ReportRepository to send(), which disables confirm while the request runs,
 * re-enables it on error, and on success swaps the entry dialog for a confirmation. Requests are
 * held in compositeDisposable.
 */
package com.selteza.flick.features.userfeedback

import com.selteza.flick.R
import com.selteza.flick.data.repository.ReportRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * General feedback, or a report on the user the view names with reportedMemberId. Either is sent
 * once the text is not blank; the view then shows a confirmation and closes.
 */
class UserFeedbackPresenter(private val reportRepository: ReportRepository) : BasePresenter<UserFeedbackMvpView>() {

    override fun attachView(mvpView: UserFeedbackMvpView) {
        super.attachView(mvpView)
        if (mvpView.reportedMemberId != null) {
            // A missing name or avatar becomes an empty string rather than stopping the report
            // dialog.
            mvpView.showUserReportDialog(mvpView.reportedUserName ?: "", mvpView.reportedUserAvatarUrl ?: "")
        } else {
            mvpView.showGeneralFeedbackDialog()
        }
        // Confirm starts disabled because no text has been entered yet.
        mvpView.setConfirmButtonClickable(false)
    }

    fun onTextChanged(text: String) {
        mvpView?.setConfirmButtonClickable(text.isNotBlank())
    }

    fun onBackClicked() = close()

    fun onCancelClicked() = close()

    fun onCloseClicked() = close()

    fun submitGeneralFeedback(message: String, email: String, versionName: String) {
        if (message.isBlank()) return
        // The version goes after a blank line, so message "Hi" with versionName "X" is sent as
        // "Hi\n\nApp version: X"; a blank email is sent as null.
        send(reportRepository.sendFeedback("$message\n\nApp version: $versionName", email.ifBlank { null }, null),
            R.string.feedback_sent_title, R.string.feedback_sent_content)
    }

    fun reportUser(content: String) {
        // Returns silently when the view is gone, no user is being reported, or the text is blank;
        // nothing is sent and confirm stays as it was.
        val view = mvpView ?: return
        val reportedUserId = view.reportedMemberId ?: return
        if (content.isBlank()) return
        // The most specific place the report came from: a message, its conversation, the group or a match.
        val (context, contextId) = when {
            // For example, with messageId and groupId both set, the result is ("message",
            // messageId); with none set, both context values are sent as null.
            view.messageId != null -> "message" to view.messageId
            view.conversationId != null -> "conversation" to view.conversationId
            view.groupId != null -> "group" to view.groupId
            view.matchId != null -> "match" to view.matchId
            else -> null to null
        }
        send(reportRepository.reportUser(reportedUserId, content, null, null, context, contextId, view.source),
            R.string.report_sent_title, R.string.report_sent_content)
    }

    private fun send(request: io.reactivex.Completable, titleRes: Int, contentRes: Int) {
        // Disabling confirm first stops a second tap from sending a duplicate while the request is
        // in flight.
        mvpView?.setConfirmButtonClickable(false)
        // Errors are logged and re-enable confirm so the user can retry; completion hides the
        // entry dialog before showing the confirmation.
        compositeDisposable.add(request
            .compose(SchedulerUtils.ioToMain<Void>())
            .subscribeBy(
                onError = {
                    Timber.e(it)
                    mvpView?.setConfirmButtonClickable(true)
                    mvpView?.showError()
                },
                onComplete = {
                    mvpView?.hideFeedbackEntryDialog()
                    mvpView?.showConfirmationDialog(titleRes, contentRes)
                }
            ))
    }

    private fun close() {
        mvpView?.closeFeedbackActivity()
    }
}
