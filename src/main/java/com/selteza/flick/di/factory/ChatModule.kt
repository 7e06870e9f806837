/*
 * Builds the chat screen's presenters for one conversation. The toolbar presenter is chosen by the
 * conversation's runtime type. The main ChatPresenter is then assembled from that toolbar
 * presenter, the sending, list, action, timestamp and reaction presenters, and a ChatState. A
 * caller creates the toolbar presenter first and passes it into createChatPresenter. Both
 * factories take a ChatState, so handing the same object to each lets the toolbar and the main
 * presenter work on one shared state.
 */
package com.selteza.flick.di.factory

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.DirectChat
import com.selteza.flick.data.model.entities.chat.GlobalChannel
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.data.repository.ConversationRepository
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.MessageRepository
import com.selteza.flick.features.chat.ChatState
import com.selteza.flick.features.chat.ChatTitleFormatter
import com.selteza.flick.features.chat.injection.ChatMessageActionsPresenter
import com.selteza.flick.features.chat.injection.ChatMessagePresenter
import com.selteza.flick.features.chat.injection.ChatMessageSendingPresenter
import com.selteza.flick.features.chat.injection.ChatPresenter
import com.selteza.flick.features.chat.injection.ChatToolbarPresenter
import com.selteza.flick.features.chat.injection.MessageTimestampPresenter
import com.selteza.flick.features.chat.injection.ReactionsPresenter
import com.selteza.flick.features.chat.presenter.conversation.ChannelChatPresenter
import com.selteza.flick.features.chat.presenter.conversation.DirectChatPresenter
import com.selteza.flick.features.chat.presenter.conversation.GlobalChannelPresenter
import com.selteza.flick.features.chat.presenter.conversation.GlobalMatchChannelPresenter

/**
 * The conversation is fixed at construction, so one module instance serves exactly one chat.
 */
class ChatModule(
    private val conversation: Conversation
) {
    fun createToolbarPresenter(directChatUseCase: ConversationRepository, userUseCase: FriendUserRepository, groupUseCase: UserGroupRepository, chatUseCase: MessageRepository, formatter: ChatTitleFormatter, chatState: ChatState): ChatToolbarPresenter {
        // Branches are tested top to bottom, so a value matching several types takes the first
        // match. For example, anything that is a GlobalChannel would never reach the Channel
        // branch. DirectChat is the only case given the conversation repository, and GlobalChannel
        // is the only one given the friend-user repository.
        return when (conversation) {
            is DirectChat ->
                DirectChatPresenter(directChatUseCase, groupUseCase, chatUseCase, formatter, chatState)
            is GlobalChannel ->
                GlobalChannelPresenter(userUseCase, groupUseCase, chatUseCase, formatter, chatState)
            is GlobalMatchChannel ->
                GlobalMatchChannelPresenter(groupUseCase, chatUseCase, formatter, chatState)
            is Channel ->
                ChannelChatPresenter(groupUseCase, chatUseCase, formatter, chatState)
            else -> {
                // Any other conversation type falls back to the channel presenter, so an
                // unrecognised type still yields a toolbar presenter instead of failing.
                return ChannelChatPresenter(groupUseCase, chatUseCase, formatter, chatState)
            }
        }
    }

    /**
     * Only forwards its arguments by name and creates none of the sub-presenters itself. The
     * toolbar presenter built by createToolbarPresenter must therefore be passed in here.
     */
    fun createChatPresenter(
        dataManager: DataSources,
        messageSendingPresenter: ChatMessageSendingPresenter,
        toolbarPresenter: ChatToolbarPresenter,
        listPresenter: ChatMessagePresenter,
        selectionPresenter: ChatMessageActionsPresenter,
        messageDetailPresenter: MessageTimestampPresenter,
        reactionsPresenter: ReactionsPresenter,
        chatState: ChatState
    ) = ChatPresenter(
        dataManager = dataManager,
        toolbarPresenter = toolbarPresenter,
        messageSendingPresenter = messageSendingPresenter,
        listPresenter = listPresenter,
        selectionPresenter = selectionPresenter,
        messageDetailPresenter = messageDetailPresenter,
        reactionsPresenter = reactionsPresenter,
        chatState = chatState
    )


}
