/*
 * Drives a chat screen's reaction picker from selection events on the shared ChatState.
 * attachViews subscribes to chatState.actionSubject and routes each event. A selected message gets
 * its current user reaction loaded off the main thread, then the picker opens and the composer is
 * locked. An unselected event hides the picker and restores the composer. updateReaction toggles a
 * reaction, sends an analytics event on success and deselects the message.
 */
package com.selteza.flick.features.chat.injection

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.GroupContext
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.ReactionType
import com.selteza.flick.data.repository.ReactionRepository
import com.selteza.flick.features.base.ChatViewHolder
import com.selteza.flick.features.chat.ChatMessageListMvpView
import com.selteza.flick.features.chat.ChatMvpView
import com.selteza.flick.features.chat.ChatState
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class ReactionsPresenter(
    private val chatState: ChatState,
    private val reactionsUseCase: ReactionRepository
) : ChatViewHolder() {

    /**
     * Event carried by chatState.actionSubject; the message may be null only when isSelected is
     * false, since a selected event's message is force-unwrapped.
     */
    data class MessageSelectedEvent(val message: Message?, val isSelected: Boolean)

    override fun attachViews(chatMvpView: ChatMvpView, chatMessageListMvpView: ChatMessageListMvpView) {
        super.attachViews(chatMvpView, chatMessageListMvpView)
        disposables.add(
            chatState.actionSubject.subscribeBy(
                onError = { Timber.e(it) },
                onNext = { event ->
                    val isSelected = event.isSelected
                    if (isSelected) {
                        // A selected event with a null message throws here.
                        onMessageSelected(event.message!!)
                    } else if (!isSelected) {
                        onMessageUnselected()
                    }
                }
            )
        )
    }

    /**
     * A muted user gets a disabled composer showing when the mute ends, with mode cleared and the
     * attachment selector emptied. Otherwise the composer is enabled only when
     * chatState.canPostMessage() is true.
     */
    private fun updateComposerState() {
        val user = chatState.participants[chatState.currentUserId]
        if (user?.isMuted == true) {
            chatMvpView?.let {
                val message = String.format(it.getString(R.string.muted_user_blocked_composer_text), user.muteUntilFormatted())
                it.showMessageComposer(false, message, null)
            }
            chatState.mode = null
            chatMvpView?.clearAttachmentSelectorView()
        } else {
            chatMvpView?.let {
                it.showMessageComposer(chatState.canPostMessage(), it.getString(R.string.empty_announcement_disabled_input_text), 2131231077)
            }
        }
    }

    private fun onMessageSelected(message: Message) {
        // Position of the message among chatState.items, or -1 when it is not there; passed with
        // the message to showReactionsChoiceView.
        val index = chatState.items.indexOfFirst { it is Message && it.id == message.id }
        Timber.i("ChatReactionsPresenter, Message Selected")
        // The lookup runs on an io thread and delivers on main, and is kept in disposables so it
        // is cleared along with the other subscriptions.
        disposables.add(
            reactionsUseCase.observeUserReaction(chatState.conversation!!, message)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    onError = { Timber.e(it) },
                    onSuccess = {
                        chatMvpView?.showReactionsChoiceView(message, index, it)
                        chatMvpView?.let {
                            // While the picker is open, the composer is disabled and shows the
                            // add-reaction hint.
                            it.showMessageComposer(false, it.getString(R.string.message_composer_add_reaction), null)
                        }
                        chatMvpView?.clearAttachmentSelectorView()
                    }
                )
        )
    }

    private fun onMessageUnselected() {
        Timber.i("ChatReactionsPresenter, Message Unselected")
        chatMvpView?.hideReactionsChoiceView()
        updateComposerState()
        // The keyboard stays hidden; text input is shown only when posting is allowed and the user
        // is not muted.
        if (chatState.canPostMessage() && !chatState.isCurrentUserMuted) {
            chatMvpView?.showTextInputWithoutKeyboard()
        }
    }

    fun updateReaction(selectedReaction: ReactionType) {
        // Returns without doing anything when either value is missing, since both are
        // force-unwrapped below.
        if (chatState.conversation == null || chatState.lastMessage == null) {
            return
        }

        Timber.i("MORGAN Updating reaction %s", selectedReaction.toString())

        // The toggle applies to chatState.lastMessage, not to the message from a selection event.
        reactionsUseCase.toggleReaction(chatState.conversation!!, chatState.lastMessage!!, selectedReaction)
            .compose(SchedulerUtils.ioToMain<Void>())
            .subscribeBy(
                onError = {
                    Timber.e(it)
                    chatMvpView?.showError()
                },
                onComplete = {
                    val conversationType = chatState.conversation?.type ?: "Channel"
                    val amplitudeProperties = mutableMapOf(
                        "conversation_type" to conversationType
                    )
                    if(chatState.conversation is GroupContext) {
                        // For group conversations, the group id and the conversation id (as
                        // topic_id) are added to the event properties.
                        amplitudeProperties.putAll(
                            mapOf("group_id" to chatState.groupId, "topic_id" to chatState.conversation!!.id))
                    }
                    reactionsUseCase.dataManager.analyticsWrapper.trackEvent("reacted", amplitudeProperties)
                }
            )

        // Runs right after subscribing, without waiting for the toggle, so the selection is
        // cleared even when the toggle later fails.
        chatMvpView?.deselectMessage()
    }
}
