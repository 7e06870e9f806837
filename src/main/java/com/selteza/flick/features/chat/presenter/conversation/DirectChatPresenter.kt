/*
 * Drives the chat screen for a direct conversation using a minimal set of the base presenter's
 * hooks. The toolbar shows only a title, setup does nothing, change detection relies solely on
 * hasConversationChanged, and the conversation is observed by its id through the conversation
 * repository.
 */
package com.selteza.flick.features.chat.presenter.conversation

import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.DirectChat
import com.selteza.flick.data.repository.ConversationRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.MessageRepository
import com.selteza.flick.features.chat.ChatState
import com.selteza.flick.features.chat.ChatTitleFormatter
import com.selteza.flick.features.chat.injection.ChatToolbarPresenter
import io.reactivex.Observable

/** Presenter implementation for MVP [ChatMvpView] in the context of a Direct Chat. */
class DirectChatPresenter(
  private val directChatUseCase: ConversationRepository,
  groupUseCase: UserGroupRepository,
  chatUseCase:   MessageRepository,
  formatter: ChatTitleFormatter,
  private val chatState: ChatState
) : ChatToolbarPresenter(groupUseCase, chatUseCase, formatter, chatState) {
  /**
   * A non-null conversation that is not a DirectChat throws ClassCastException here.
   */
  private val currentDirectChat: DirectChat? get() = chatState.conversation as DirectChat?;

  override fun updateAdapter() {
      // Missing titles fall back to an empty string rather than throwing.
      chatMvpView?.setGeneralToolbar(chatState.chatTitles?.title ?: "");
  }

  override fun setupAdapter() { /* Do nothing */ }

  /**
   * The conversation argument is ignored, and the stored ChatState conversation is compared
   * instead.
   */
  override fun hasChangedFrom(conversation: Conversation?, updated: Conversation?): Boolean =
  hasConversationChanged(chatState.conversation, updated)

  override fun initListeners() {
    // A missing conversation type is logged as "OneToOne".
    analyticsTracker.trackEvent("viewed_DM",
        mutableMapOf("conversation_type" to
            (currentDirectChat?.type ?: "OneToOne")));
  }

  override fun getConversationObservable(conversationToLoad: Conversation): Observable<Conversation> =
    directChatUseCase.observeConversation(conversationToLoad.id)
}
