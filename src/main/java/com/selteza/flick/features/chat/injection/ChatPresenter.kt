/*
 * Acts as a facade for the chat screen, passing each call to one of six injected sub-presenters.
 * Each public method is a one-line delegation whose target does not always match the method's
 * name, so read the called method before changing a caller. attachViews first fills the injected
 * ChatState with the conversation and the current user id. It then attaches every sub-presenter to
 * the same pair of views, and detachViews releases them in the same order.
 */
package com.selteza.flick.features.chat.injection

import com.selteza.flick.data.DataSources
import com.selteza.flick.data.model.entities.Cheermote
import com.selteza.flick.data.model.entities.chat.Action
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.ReactionType
import com.selteza.flick.features.base.ChatViewHolder
import com.selteza.flick.features.chat.AttachmentInputType
import com.selteza.flick.features.chat.ChatMessageListMvpView
import com.selteza.flick.features.chat.ChatMvpView
import com.selteza.flick.features.chat.ChatState
import com.selteza.flick.features.chat.viewholders.MessageViewHolder
import java.io.File
import timber.log.Timber

/**
 * Extends ChatViewHolder so attachViews and detachViews can call the base handling first and then
 * fan out to the sub-presenters.
 */
class ChatPresenter(
  private val dataManager: DataSources,
  private val toolbarPresenter: ChatToolbarPresenter,
  private val messageSendingPresenter: ChatMessageSendingPresenter,
  private val listPresenter: ChatMessagePresenter,
  private val selectionPresenter: ChatMessageActionsPresenter,
  private val messageDetailPresenter: MessageTimestampPresenter,
  private val reactionsPresenter: ReactionsPresenter,
  private val chatState: ChatState) : ChatViewHolder() {

  fun setPendingUploadType(nullUploadType: String) = messageSendingPresenter.showNullUploadDialog(nullUploadType)

  fun toggleMessageSelection(message: Message) = selectionPresenter.onMessageSelected(message)

  fun resetToolbar() = toolbarPresenter.updateAdapter()

  fun hideToolbarMenu() = toolbarPresenter.onChatReady()

  fun selectMessage(message: Message) = selectionPresenter.setActiveMessage(message)

  fun setToolbarTitle(source: String) = toolbarPresenter.onSourceSelected(source)

  fun sendCheermote(cheermote: Cheermote) = messageSendingPresenter.onCheermoteTapped(cheermote)

  /**
   * The timestamp presenter may insert or remove a FlickTimestamp row in the shared
   * chatState.items on each bind, which shifts the positions of later rows.
   */
  fun onMessageBound(position: Int, message: Message, messageHolder: MessageViewHolder) =
      messageDetailPresenter.onMessageBound(position, message, messageHolder)

  fun selectUser(senderId: String, displayName: String?) = selectionPresenter.openMiniProfile(senderId, displayName)

  fun sendText(messageText: String) = messageSendingPresenter.sendMessage(messageText)

  fun onReactionSelected(selectedReaction: ReactionType) = reactionsPresenter.updateReaction(selectedReaction)

  fun startSelection() = selectionPresenter.copySelectedMessage()

  /**
   * Called with no argument, this passes null to setDraftReply.
   */
  fun sendMessage(message: Message? = null) = messageSendingPresenter.setDraftReply(message)

  fun cancelSending() = messageSendingPresenter.resetAttachmentSelector()

  fun retryFailedMessages() = messageSendingPresenter.clearAttachmentInputType()

  /**
   * The user id and the message both go to the list presenter's sender lookup.
   */
  fun replyToUser(userId: String, message: Message) = listPresenter.loadSenderForMessage(userId, message)

  fun deselectAll() = selectionPresenter.onBackPressed()

  fun requestCheermote(cheermoteId: String) = messageSendingPresenter.selectCheermoteById(cheermoteId)

  fun openToolbarMenu() = toolbarPresenter.leaveChannel()

  fun setToolbarVisible(visible: Boolean) = toolbarPresenter.showConnectivityBanner(visible)

  /**
   * The argument must be the oldest message already shown, because the list presenter pages
   * backwards from it.
   */
  fun onOldestMessageLoaded(oldestMessageAlreadyLoaded: Message) = listPresenter.loadMessagesOlderThan(oldestMessageAlreadyLoaded)

  /**
   * Pairs with stopInput: this one runs deselectAttachmentType and stopInput runs
   * selectAttachmentType.
   */
  fun startInput(inputType: AttachmentInputType) = messageSendingPresenter.deselectAttachmentType(inputType)

  fun stopInput(inputType: AttachmentInputType) = messageSendingPresenter.selectAttachmentType(inputType)

  fun sendPhoto(eventInt: Int, photoFile: File, filename: String) = messageSendingPresenter.uploadPhoto(eventInt, photoFile, filename)

  fun closeToolbarMenu() = toolbarPresenter.onStart()

  fun retryPendingMessages() = messageSendingPresenter.clearDraftReply()

  fun endSelection() = selectionPresenter.deleteSelectedMessage()

  fun sendAttachment(attachmentInputType: AttachmentInputType, uploadFile: File, filename: String) = messageSendingPresenter.uploadFile(attachmentInputType, uploadFile, filename)

  fun clearDraft() = messageSendingPresenter.requestGetPixels()

  fun clearSelection() = selectionPresenter.pinSelectedMessage()

  fun performAction(action: Action) = selectionPresenter.handleAction(action)

  fun shareSelection() = selectionPresenter.performSelectedMessageAction()

  fun previewUrl(url: String) = selectionPresenter.onLinkClicked(url)

  fun collapseToolbar() = toolbarPresenter.openChannelSettings()

  /**
   * The base attach runs first, and chatState is filled before any sub-presenter is attached.
   */
  override fun attachViews(chatMvpView: ChatMvpView, listMvpView: ChatMessageListMvpView) {
    super.attachViews(chatMvpView, listMvpView)
    chatState.conversation = chatMvpView.conversation
    chatState.currentUserId = dataManager.preferencesWrapper.userId
    // Logs the runtime class of the injected toolbar presenter, which can be a subclass of
    // ChatToolbarPresenter.
    Timber.i("TOOLBAR PRESENTER TYPE IS %s", toolbarPresenter::class.simpleName)
    toolbarPresenter.attachViews(chatMvpView, listMvpView)
    messageSendingPresenter.attachViews(chatMvpView, listMvpView)
    listPresenter.attachViews(chatMvpView, listMvpView)
    selectionPresenter.attachViews(chatMvpView, listMvpView)
    messageDetailPresenter.attachViews(chatMvpView, listMvpView)
    reactionsPresenter.attachViews(chatMvpView, listMvpView)
  }

  fun openLink(url: String) = selectionPresenter.joinGroupFromLink(url)

  /**
   * Gives callers outside this class access to the same DataSources used for the user id.
   */
  fun getDataManager() = dataManager

  fun scrollToPosition(position: Int) = listPresenter.scrollToUnreadDivider(position)

  /**
   * Detaches in the same order as attachViews, after the base class's own detach.
   */
  override fun detachViews() {
    super.detachViews()
    toolbarPresenter.detachViews()
    messageSendingPresenter.detachViews()
    listPresenter.detachViews()
    selectionPresenter.detachViews()
    messageDetailPresenter.detachViews()
    reactionsPresenter.detachViews()
  }

}
