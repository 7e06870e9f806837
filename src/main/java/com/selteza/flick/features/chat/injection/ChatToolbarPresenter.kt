/*
 * Drives the conversation-dependent parts of the chat screen from the shared ChatState.
 * attachViews registers the network callback; only when chatState holds a conversation does it
 * then run initListeners, setupAdapter and a first title refresh. It then reports that
 * conversation through onConversationLoaded with justLinked false and subscribes to
 * getConversationObservable. Each live emission is compared by hasChangedFrom with the stored
 * conversation and then stored; on a change, titles are rebuilt and onConversationLoaded runs with
 * justLinked true. Within this class titles are rebuilt only through refreshTitles, which writes
 * chatState.chatTitles and then calls updateAdapter, and every subscription is added to
 * disposables.
 */
package com.selteza.flick.features.chat.injection

import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.MessageRepository
import com.selteza.flick.features.base.ChatViewHolder
import com.selteza.flick.features.chat.ChatMessageListMvpView
import com.selteza.flick.features.chat.ChatMvpView
import com.selteza.flick.features.chat.ChatState
import com.selteza.flick.features.chat.ChatTitleFormatter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * The part of the chat screen that depends on the kind of conversation: toolbar, banners, pinned
 * message and the live conversation document. One subclass per conversation type.
 */
abstract class ChatToolbarPresenter(
  private val groupUseCase: UserGroupRepository,
  chatUseCase: MessageRepository,
  private val formatter: ChatTitleFormatter,
  private val chatState: ChatState
) : ChatViewHolder() {

  /**
   * Read once at construction; the repository itself is not kept.
   */
  protected val analyticsTracker: AnalyticsTracker = chatUseCase.dataManager.analyticsWrapper

  protected val view: ChatMvpView? get() = chatMvpView

  /**
   * Called by refreshTitles after chatState.chatTitles is rebuilt; in attachViews the first call
   * comes after setupAdapter.
   */
  abstract fun updateAdapter()

  abstract fun setupAdapter()

  abstract fun initListeners()

  abstract fun getConversationObservable(conversationToLoad: Conversation): Observable<Conversation>

  open fun onChatReady() {}

  open fun onStart() {}

  open fun onSourceSelected(source: String) {}

  /**
   * justLinked is false for the conversation present at attach, and true for a live update that
   * hasChangedFrom reports as changed.
   */
  open fun onConversationLoaded(loadedConversation: Conversation, justLinked: Boolean) {}

  open fun hasChangedFrom(prevConversation: Conversation?, newConversation: Conversation?): Boolean =
      hasConversationChanged(prevConversation, newConversation)

  /** The sender of a pinned message; the participants already known answer first. */
  open fun getChatUserSingle(userId: String): Single<Pair<String, ConversationUser>> =
      chatState.participants[userId]?.let { Single.just(userId to it) }
          ?: Single.error(NoSuchElementException(userId))

  override fun attachViews(chatMvpView: ChatMvpView, listMvpView: ChatMessageListMvpView) {
    super.attachViews(chatMvpView, listMvpView)
    // The offline banner follows the network while the chat is shown.
    chatMvpView.registerNetworkCallback()
    // Without a conversation nothing else is set up, but the network callback stays registered
    // until detachViews.
    val conversation = chatState.conversation ?: return
    initListeners()
    setupAdapter()
    refreshTitles()
    onConversationLoaded(conversation, false)
    // The previous value is read from chatState before the update is stored, so an emission that
    // differs only outside name, type and participants is kept but refreshes nothing; errors are
    // only logged.
    disposables.add(
      getConversationObservable(conversation)
        .compose(SchedulerUtils.ioToMain())
        .subscribeBy(onError = Timber::e, onNext = { updated ->
          val changed = hasChangedFrom(chatState.conversation, updated)
          chatState.conversation = updated
          if (changed) {
            refreshTitles()
            onConversationLoaded(updated, true)
          }
        }))
  }

  override fun detachViews() {
    // Uses chatMvpView before super.detachViews runs, pairing with registerNetworkCallback in
    // attachViews.
    chatMvpView?.unregisterNetworkCallback()
    super.detachViews()
  }

  private fun refreshTitles() {
    val conversation = chatState.conversation ?: return
    // A null current user id is passed as an empty string.
    chatState.chatTitles = formatter.buildChatTitles(conversation, chatState.currentUserId ?: "", chatState.groupName)
    updateAdapter()
  }

  /** Name, type or participants differ, or there was nothing before. */
  protected fun hasConversationChanged(previous: Conversation?, updated: Conversation?): Boolean =
      previous == null || updated == null || previous.name != updated.name ||
          previous.type != updated.type || previous.participants != updated.participants

  protected fun showPinnedMessage(message: Message?, canUnpin: Boolean, isPinnedMessageUpdated: Boolean) {
    // A null message hides the banner without a sender lookup.
    if (message == null) {
      chatMvpView?.hidePinnedMessage()
      return
    }
    // If the sender lookup fails, e.g. the default getChatUserSingle finds no such participant,
    // the message is still shown with an empty ConversationUser.
    disposables.add(
      getChatUserSingle(message.senderId)
        .compose(SchedulerUtils.ioToMain())
        .subscribeBy(
          onError = {
            Timber.e(it)
            chatMvpView?.showPinnedMessage(ConversationUser(), message, canUnpin, isPinnedMessageUpdated)
          },
          onSuccess = { (_, user) ->
            chatMvpView?.showPinnedMessage(user, message, canUnpin, isPinnedMessageUpdated)
          }))
  }

  /** Keeps chatState.group current; the toolbar shows the group's name and icon. */
  protected fun loadGroup(groupId: String) {
    // Every group emission replaces chatState.group and rebuilds titles; errors are only logged.
    disposables.add(
      groupUseCase.getGroup(groupId)
        .compose(SchedulerUtils.ioToMain())
        .subscribeBy(onError = Timber::e, onNext = { group ->
          chatState.group = group
          refreshTitles()
        }))
  }

  /** Ends the live chat of a channel: it becomes a plain channel again. */
  fun leaveChannel() {
    val conversation = chatState.conversation ?: return
    // Only a failure reaches the view, through showError; success leaves the screen as it is.
    disposables.add(
      groupUseCase.setChannelType(chatState.groupId, conversation.id, "Channel")
        .compose(SchedulerUtils.ioToMain<Void>())
        .subscribeBy(onError = { Timber.e(it); chatMvpView?.showError() }))
  }

  fun showConnectivityBanner(show: Boolean) {
    chatMvpView?.showConnectivityBanner(show)
  }

  fun openChannelSettings() {
    val conversation = chatState.conversation ?: return
    chatMvpView?.navigateToChannelSettings(chatState.groupId, conversation.id)
  }
}
