/*
 * Runs on successful message deletion: it stops the progress indicator, logs whether the sender
 * was the current user, then drops the selection.
 */
package com.selteza.flick.features.chat.injection

import com.selteza.flick.data.model.entities.chat.Message

internal class DeleteMessageAction constructor(
    private val message: Message,
    private val presenter: ChatMessageActionsPresenter
) :
    () -> Unit {
    @Override
    override fun invoke() {
        presenter.chatMvpView?.notifyProgress(false)
        presenter.analyticsTracker.trackEvent(
            "deleted_message", mapOf(
                "own_message" to (message.senderId == presenter.chatState.currentUserId)
            )
        )
        // Passes false, so the deleted message's list row is left as it is.
        presenter.clearSelectedMessage(false)
        presenter.chatMvpView?.requestStandardToolbarContent()
    }
}
