/*
 * attachViews reads the user's last-online time once and then subscribes to the live latest page.
 * Each emission of that page goes through onLatestMessages, which merges it with any older pages
 * in rebuildItems and sends a diff to the list view. loadMessagesOlderThan fetches one earlier
 * page and puts it in front. loadSenderForMessage fills chatState.participants for senders that
 * are not yet known. If chatState.conversation is null when attachViews runs, it subscribes to
 * nothing, and loadMessagesOlderThan returns at once.
 */
package com.selteza.flick.features.chat.injection

import com.selteza.flick.data.model.entities.GroupContext
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.UnreadDivider
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.MessageRepository
import com.selteza.flick.features.base.ChatViewHolder
import com.selteza.flick.features.chat.ChatMessageListBuilder
import com.selteza.flick.features.chat.ChatMessageListMvpView
import com.selteza.flick.features.chat.ChatMvpView
import com.selteza.flick.features.chat.ChatState
import com.selteza.flick.features.chat.MessageChangeDetector
import com.selteza.flick.features.chat.MessageDiffCallback
import com.selteza.flick.features.common.CommonPlaceholder
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Maybe
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * The message list of the chat: the live latest page, older pages on request, the senders of the
 * messages, and the unread divider above the first message received since the user's last visit.
 * Every list it builds replaces chatState.items, oldest message first.
 */
class ChatMessagePresenter(
  private val chatUseCase: MessageRepository,
  private val userUseCase: FriendUserRepository,
  private val groupUseCase: UserGroupRepository,
  private val listBuilder: ChatMessageListBuilder,
  snapshotConverter: CommonPlaceholder,
  private val changeDetector: MessageChangeDetector,
  private val chatState: ChatState
) : ChatViewHolder() {

  /**
   * This stays empty until a non-empty page arrives, so an empty page leaves the next emission
   * still counted as the first.
   */
  private var latestMessages: List<Message> = emptyList()
  /**
   * Each newly loaded page is put in front of the pages already held here.
   */
  private var olderMessages: List<Message> = emptyList()
  /**
   * This is null until attachViews resolves it, and 0 when the value is missing or the lookup
   * fails; both null and 0 suppress the unread divider.
   */
  private var lastOnlineMillis: Long? = null
  /**
   * This blocks overlapping page loads and is cleared on both success and error.
   */
  private var loadingOlder = false

  override fun attachViews(chatMvpView: ChatMvpView, listMvpView: ChatMessageListMvpView) {
    super.attachViews(chatMvpView, listMvpView)
    val conversation = chatState.conversation ?: return
    // A failed or empty lookup becomes 0, so the live listener still starts. The timestamp is
    // stored before the first page is requested, so the first rebuild can already place the
    // divider.
    disposables.add(
      chatUseCase.getLastOnline(conversation)
        .map { it.lastOnline?.toDate()?.time ?: 0L }
        .onErrorResumeNext(Maybe.empty())
        .defaultIfEmpty(0L)
        .flatMapObservable { lastOnline ->
          lastOnlineMillis = lastOnline
          chatUseCase.listenLatestMessages(conversation)
        }
        .compose(SchedulerUtils.ioToMain())
        .subscribeBy(onError = Timber::e, onNext = { onLatestMessages(it.messages) }))
    disposables.add(chatUseCase.markConversationRead(conversation)
                      .subscribeBy(onError = Timber::e))
  }

  private fun onLatestMessages(messages: List<Message>) {
    val first = latestMessages.isEmpty()
    latestMessages = messages
    // The old items are copied before rebuildItems clears the shared list, because the diff
    // compares against this copy.
    val previousItems = ArrayList<Any>(chatState.items)
    rebuildItems()
    val items = chatState.items
    messages.forEach { message ->
      if (!chatState.participants.containsKey(message.senderId) && message.senderId.isNotEmpty()) {
        loadSenderForMessage(message.senderId, message)
      }
    }
    chatMvpView?.showEmptyChatState(items.isEmpty(), chatState.conversation?.type == "AnnouncementChannel")
    chatMessageListMvpView?.notifyMessageDiff(MessageDiffCallback(previousItems, items, changeDetector, chatState.currentUserId ?: ""))
    val divider = items.indexOfFirst { it is UnreadDivider }
    // The list jumps to the divider only on the first non-empty page. For example, with items
    // [msg, msg, divider, msg] it scrolls to index 2, and every later update scrolls to the
    // bottom.
    if (first && divider >= 0) {
      chatMessageListMvpView?.scrollToIndex(divider)
      chatMessageListMvpView?.showUnreadMessages(divider, (items[divider] as UnreadDivider).numOfUnreadMessages)
    } else {
      chatMessageListMvpView?.scrollToBottom()
    }
  }

  /** Older pages first, then the live page; the divider goes above the oldest unread message of others. */
  private fun rebuildItems() {
    val all = (olderMessages + latestMessages).distinctBy { it.id }
    // The row type of each message: 10 own, 11 another sender's.
    all.forEach { it.senderType = if (it.senderId == chatState.currentUserId) 10 else 11 }
    val items: MutableList<Any> = listBuilder.buildViewItems(all).toMutableList()
    val lastOnline = lastOnlineMillis
    if (lastOnline != null && lastOnline > 0) {
      // Only other users' messages after lastOnline count. For example, with lastOnline at 1000
      // and others' messages at 900, 1200 and 1500, the divider shows 2 and goes above the message
      // at 1200.
      val unread = all.filter { it.createdDateLong > lastOnline && it.senderId != chatState.currentUserId }
      unread.firstOrNull()?.let { oldest ->
        val index = items.indexOf(oldest)
        // A divider at index 0, or below an item that is not a message, gets the large margin.
        val marginType = if (index > 0 && items[index - 1] is Message) UnreadDivider.DividerMarginType.SMALL_MARGIN
                         else UnreadDivider.DividerMarginType.LARGE_MARGIN
        items.add(index, UnreadDivider(unread.size, oldest, marginType))
      }
    }
    // The list is refilled in place, so anyone holding chatState.items sees the new content.
    chatState.items.clear()
    chatState.items.addAll(items)
  }

  /** Loads the page of messages sent before the given one and puts it above the list. */
  fun loadMessagesOlderThan(message: Message) {
    val conversation = chatState.conversation ?: return
    if (loadingOlder) return
    loadingOlder = true
    chatMessageListMvpView?.showListLoadingSpinner()
    disposables.add(
      chatUseCase.listenMessages(conversation, timeSentStart = message.createdDate)
        .firstElement()
        .map { snapshot -> with(chatUseCase) { snapshot.toMessageList().messages } }
        .compose(SchedulerUtils.ioToMain())
        .subscribeBy(
          onError = {
            loadingOlder = false
            chatMessageListMvpView?.hideListLoadingSpinner()
            Timber.e(it)
          },
          onSuccess = { older ->
            loadingOlder = false
            chatMessageListMvpView?.hideListLoadingSpinner()
            val before = chatState.items.size
            olderMessages = (older + olderMessages).distinctBy { it.id }
            rebuildItems()
            chatMessageListMvpView?.notifyAllMessagesChanged()
            chatMessageListMvpView?.scrollToIndex(chatState.items.size - before)
          }))
  }

  /** Fetches the sender of the message when it is not known yet, then redraws that message. */
  fun loadSenderForMessage(userId: String, message: Message) {
    val conversation = chatState.conversation
    val sender: Maybe<Pair<String, ConversationUser>> =
        if (conversation is GroupContext) groupUseCase.getConversationUser(conversation.groupId, userId)
        else userUseCase.getUser(userId).flatMapMaybe { user ->
          user?.let { Maybe.just(userId to it.toConversationUser()) } ?: Maybe.empty() }
    disposables.add(
      sender.compose(SchedulerUtils.ioToMain())
        .subscribeBy(onError = Timber::e, onSuccess = { participant ->
          chatState.putParticipant(participant)
          chatMessageListMvpView?.notifyMessageChanged(chatState.items.indexOf(message))
        }))
  }

  /** The "new messages" widget: scrolls to the unread divider and hides the widget. */
  fun scrollToUnreadDivider(numOfUnreadMessages: Int) {
    val index = chatState.items.indexOfFirst { it is UnreadDivider }
    // If there is no divider, nothing scrolls, but the widget is still hidden.
    if (index >= 0) chatMessageListMvpView?.smoothScrollToIndex(index)
    chatMvpView?.hideUnreadWidget()
  }
}
