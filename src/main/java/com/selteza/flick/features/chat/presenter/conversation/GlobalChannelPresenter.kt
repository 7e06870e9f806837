/*
 * Supplies the global-channel hooks of ChatToolbarPresenter: it looks up chat users by id, streams
 * the channel from MessageRepository, sets a plain title toolbar, shows the channel's pinned
 * message once it loads and logs a view event. The hooks read the current conversation and titles
 * from the shared ChatState rather than from their own fields, so they act on whatever that state
 * holds when they are called.
 */
package com.selteza.flick.features.chat.presenter.conversation

import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.GlobalChannel
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.MessageRepository
import com.selteza.flick.features.chat.ChatState
import com.selteza.flick.features.chat.ChatTitleFormatter
import com.selteza.flick.features.chat.injection.ChatToolbarPresenter
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Chat screen logic for a global channel.
 *
 * @see ChatToolbarPresenter
 */
class GlobalChannelPresenter(
    private val userUseCase: FriendUserRepository,
    groupUseCase: UserGroupRepository,
    private val chatUseCase: MessageRepository,
    formatter: ChatTitleFormatter,
    chatState: ChatState
) :
    ChatToolbarPresenter(
        groupUseCase,
        chatUseCase,
        formatter,
        chatState
    ) {

    private val chatState4 = chatState

    private fun getChannel(): GlobalChannel? {
        // Yields null when no conversation is set; any other conversation type fails the cast with
        // a ClassCastException.
        return chatState4.conversation as GlobalChannel?
    }

    override fun getChatUserSingle(userId: String): Single<Pair<String, ConversationUser>> {
        // Pairs each user with its own id, so callers get the key and the converted
        // ConversationUser together.
        return userUseCase.getUser(userId).map { Pair(it.id, it.toConversationUser()) }
    }

    override fun updateAdapter() {
        view?.setGeneralToolbar(chatState4.chatTitles?.title ?: "")
    }

    override fun getConversationObservable(conversationToLoad: Conversation): Observable<Conversation> {
        return chatUseCase.listenGlobalChannel(conversationToLoad.id)
            .map { it }
    }

    override fun onConversationLoaded(loadedConversation: Conversation, justLinked: Boolean) {
        // Bare cast: a conversation that is not a GlobalChannel throws here; otherwise the value
        // is smart-cast for the next line.
        loadedConversation as GlobalChannel
        showPinnedMessage(loadedConversation.pinnedMessage, false, justLinked)
    }

    override fun setupAdapter() {
    }

    override fun hasChangedFrom(
        prevConversation: Conversation?,
        newConversation: Conversation?
    ): Boolean {
        // The prevConversation argument is ignored; the comparison is made against the
        // conversation currently held in chatState.
        return hasConversationChanged(chatState4.conversation, newConversation)
    }

    override fun initListeners() {
        // Falls back to the type "NewsChannel" when no channel is loaded yet.
        analyticsTracker.trackEvent(
            "viewed_global_channel",
            hashMapOf(
                "conversation_type" to (getChannel()?.type ?: "NewsChannel")
            )
        )
    }
}
