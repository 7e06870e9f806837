/*
 * Turns chat composer input into outgoing messages and keeps the composer in step with the user's
 * mute, rate and permission state. Attaching views starts subscriptions that track the latest
 * message, the current user, shadow-ban and mute status, and whether pixels are enabled for the
 * group. Text, image and file sends each pass the same gates (may post, not muted, not too fast)
 * before writing a message record; media is uploaded only after that record's key comes back.
 * Cheermotes are loaded and cached on first use, shown with the user's pixel balance, and sent one
 * at a time under a sending flag.
 */
package com.selteza.flick.features.chat.injection

import com.selteza.flick.R
import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.comms.RoleType
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.Cheermote
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.UserPixels
import com.selteza.flick.data.model.entities.chat.ConversationUser
import com.selteza.flick.data.model.entities.chat.DirectChat
import com.selteza.flick.data.model.entities.chat.FileCategory
import com.selteza.flick.data.model.entities.chat.GlobalChannel
import com.selteza.flick.data.model.entities.chat.GlobalMatchChannel
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.repository.CheermoteRepository
import com.selteza.flick.data.repository.FileUploadRepository
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.MessageRepository
import com.selteza.flick.data.repository.PixelPurchaseRepository
import com.selteza.flick.datetime.isInFuture
import com.selteza.flick.datetime.isWithinLastSeconds
import com.selteza.flick.datetime.millisFromToday
import com.selteza.flick.features.base.ChatViewHolder
import com.selteza.flick.features.chat.AttachmentInputType
import com.selteza.flick.features.chat.ChatAnalytics
import com.selteza.flick.features.chat.ChatMessageListMvpView
import com.selteza.flick.features.chat.ChatMvpView
import com.selteza.flick.features.chat.ChatState
import com.selteza.flick.features.chat.MessageFactory
import com.selteza.flick.retry.log.CompletableErrorLogger
import com.selteza.flick.retry.scheduler.FirestoreBuilders
import com.selteza.flick.util.FileUtils
import com.selteza.flick.util.StringUtils
import com.google.firebase.Timestamp
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Presenter for the sending side of a chat; the injected repositories and ChatState are stored in
 * fields, and chatState is shared with other chat code, which reads the mode and flags this class
 * writes.
 */
class ChatMessageSendingPresenter(chatUseCase: MessageRepository,
                                  fileUseCase: FileUploadRepository,
                                  cheerUseCase: CheermoteRepository,
                                  pixelsUseCase: PixelPurchaseRepository,
                                  userUseCase: FriendUserRepository,
                                  messageFactory: MessageFactory,
                                  chatAnalyticsHelper: ChatAnalytics,
                                  chatState: ChatState
) : ChatViewHolder() {

  /**
   * Analytics and preferences are taken from the message repository's dataManager rather than
   * injected separately.
   */
  private val analyticsTracker: AnalyticsTracker = chatUseCase.dataManager.analyticsWrapper
  private val chatUseCase: MessageRepository = chatUseCase
  private val userPreferences: AppPreferences = chatUseCase.dataManager.preferencesWrapper
  private val fileUseCase: FileUploadRepository = fileUseCase
  private val cheerUseCase: CheermoteRepository = cheerUseCase
  private val pixelsUseCase: PixelPurchaseRepository = pixelsUseCase
  private val userUseCase: FriendUserRepository = userUseCase
  private val messageFactory: MessageFactory = messageFactory
  private val chatAnalyticsHelper: ChatAnalytics = chatAnalyticsHelper
  private val chatState: ChatState = chatState
  /**
   * Read once at construction, so every message this presenter builds uses the id stored when it
   * was created.
   */
  private val userId: String = userPreferences.userId
  /**
   * Cached cheermote list; loadCheermotes replaces its contents, and selection flags are changed
   * in place on these same objects before being pushed back to the view.
   */
  private val cheermotes: MutableList<Cheermote> = ArrayList()

  private var draftReplyMessage: Message? = null
  private var attachmentInputType: AttachmentInputType? = null
  /**
   * True while a cheer request is in flight; set and cleared only by sendCheermote and
   * resetCheermoteSending, and it blocks new sends and selection changes.
   */
  private var cheermoteSending = false
  /**
   * Stays null until loadUserPixels delivers a value, and onCheermoteTapped ignores taps until
   * then.
   */
  private var userPixels: UserPixels? = null
  /**
   * Recomputed on every current-user emission; when true, outgoing text messages carry this user's
   * own id in shadowBannedBy.
   */
  private var shadowBanned = false
  /**
   * Updated by the message listener to the first entry of the filtered list; the rate checks
   * compare against its createdDate.
   */
  private var lastMessage: Message? = null
  /**
   * Holds the pending mute-expiry timer so a newer schedule can drop it from disposables.
   */
  private var muteExpiryDisposable: Disposable? = null

  /**
   * Admins and moderators skip both rate checks below.
   */
  private fun isAdminOrModerator(): Boolean = chatState.currentUserRoles.contains(RoleType.ADMIN.roleId) ||
                                              chatState.currentUserRoles.contains(RoleType.MODERATOR.roleId)

  private fun isGroupOwner(): Boolean = chatState.permissions.contains("group_owner")

  /**
   * Cases are tried in order and the first match wins. Example: with the last message inside the
   * 10-second window but not the 1-second one, a 150-character text is blocked while an
   * 80-character text passes; within the 1-second window any text is blocked.
   */
  private fun isMessageLengthRestricted(text: String): Boolean = when {
    isAdminOrModerator() -> false
    lastMessage?.createdDate.isWithinLastSeconds(1) -> true
    lastMessage?.createdDate.isWithinLastSeconds(10) && text.length > 100 -> true
    lastMessage?.createdDate.isWithinLastSeconds(60) && text.length > 500 -> true
    else -> false
  }

  /**
   * Stricter than the text check: media is blocked whenever the last message falls inside the
   * 10-second window, whatever its size.
   */
  private fun isPostingTooFast(): Boolean = when {
      isAdminOrModerator() -> false
      else -> lastMessage?.createdDate.isWithinLastSeconds(10)
    }

  /**
   * Direct chats get an enabled composer and nothing else; all other conversations start the four
   * subscriptions below, which are added to disposables.
   */
  override fun attachViews(chatMvpView: ChatMvpView, listMvpView: ChatMessageListMvpView) {
    super.attachViews(chatMvpView, listMvpView)

    if (chatState.conversation is DirectChat) {
      this.chatMvpView?.let { it.showMessageComposer(true, it.getString(R.string.empty_announcement_disabled_input_text), null) }
    } else {

      // The pixels stream only reacts to an enabled group; the cheermote picker is added only when
      // the conversation is a Channel.
      disposables.addAll(
        chatState.groupSubject
          .map(Group::pixelsEnabled)
          .filter { it }
          .distinctUntilChanged()
          .compose(FirestoreBuilders.ioToMain())
          .subscribeBy(
            onError = Timber::e,
            onNext = {
              if (chatState.conversation is Channel) {
                this.chatMvpView?.addCheermotePickerToAttachmentTab()
              }
            }),

        userUseCase.observeCurrentUser().map { it!! }
          .compose(FirestoreBuilders.ioToMain())
          .subscribeBy(
            onError = { Timber.e(it) },
            onNext = { user ->
              shadowBanned = user?.shadowBanExpiryTimes
                               ?.get(chatState.groupId)
                               .isInFuture()

              chatState.user = user
              refreshMuteState()
            }),

        chatState.conversation?.let { conversation ->
          chatUseCase.listenMessagesFiltered(conversation)
            .compose(FirestoreBuilders.ioToMain())
            .subscribeBy(
              onError = Timber::e,
              onNext = { messages -> lastMessage = messages.messages.firstOrNull() })
        },

        Observables.combineLatest(
          chatState.participantSubject,
          chatState.rolesSubject
        )
          .map { (participant, roles) ->
            participant.isMuted to roles
          }
          .distinctUntilChanged()
          .compose(FirestoreBuilders.ioToMain())
          .subscribeBy(
            onError = Timber::e,
            onNext = { refreshMuteState() })
      )
    }
  }

  /**
   * Silently does nothing if the user may not post or is muted, so no reply banner appears for
   * them.
   */
  fun setDraftReply(message: Message?) {
    if (chatState.canPostMessage().not()) {
      return
    }
    if (chatState.isCurrentUserMuted) {
      return
    }

    // Falls back to the state's last message when no message is passed; if neither exists the call
    // is a no-op.
    val personMessage = message?: chatState.lastMessage?: return

    draftReplyMessage = personMessage
    // The author lookup may be null if the sender is no longer in the participants map; the view
    // gets null in that case.
    val messageAuthor = chatState.participants[personMessage.senderId] as ConversationUser?
    chatMvpView?.showDraftReply(personMessage, messageAuthor)

    // Clears the message selection in the list once the reply banner is showing.
    if (chatState.lastMessage != null) {
      chatMvpView?.deselectMessage()
    }
  }

  /**
   * Only touches the view when a draft reply exists, so repeated calls are cheap.
   */
  private fun hideDraftReply() {
    draftReplyMessage?.let {
      draftReplyMessage = null
      chatMvpView?.hideDraftReply()
    }
  }

  fun requestGetPixels() = openGetPixelsScreen()

  /**
   * Any string other than "null_file" is treated as an image case.
   */
  fun showNullUploadDialog(nullUploadType: String) {
    resetAttachmentSelector()
    if (nullUploadType == "null_file") {
      chatMvpView?.showNullFileDialog()
    }
    else {
      chatMvpView?.showNullImageDialog()
    }
  }

  fun clearAttachmentInputType() {
    attachmentInputType = null
  }

  /**
   * Clears only the first selected cheermote; selectCheermoteById keeps at most one selected.
   */
  private fun deselectCheermote() {
    cheermotes.firstOrNull(Cheermote::isSelected)?.isSelected = false
  }

  /**
   * Example: with 30 pixels available and a cheermote priced 50, a non-owner gets a refreshed
   * composer and the get-pixels screen; group owners send regardless of balance.
   */
  fun onCheermoteTapped(cheermote: Cheermote) {
    val availablePixels = userPixels
    if (availablePixels != null) {
      if (availablePixels.availablePixels >= cheermote.price ||
        isGroupOwner()) {

        sendCheermote(cheermote)
      } else {
        chatMvpView?.updateCheermotesComposer(cheermotes, isGroupOwner())
        openGetPixelsScreen()
      }
    }
  }

  /**
   * Gates run in order: may post, not muted, then the length-and-time check; each failure shows a
   * dialog and leaves the typed text in place.
   */
  fun sendMessage(messageText: String) {
    if (!chatState.canPostMessage()) {
      chatMvpView?.showNotAllowToPostDialog()
      return
    }

    if (chatState.isCurrentUserMuted) {
      chatMvpView?.showNotAllowToPostDialog()
      return
    }

    if (isMessageLengthRestricted(messageText)) {
      chatMvpView?.showPostingTooQuicklyWarning()
      return
    }

    Timber.d("ALEX Beginning of message sending ")

    val conversation = chatState.conversation!!
    // Trims spaces and control characters (every char at or below the space code) from both ends.
    val text = messageText.trim { it <= ' ' }

    // The input is cleared before the send completes, so a failed send does not restore the text.
    chatMvpView?.clearEditText()

    val userName = userPreferences.userName
    // Shadow-banned users tag their own message with their own id.
    val shadowBannedBy = if (shadowBanned) userId else null
    val replyMessageIdToSend = draftReplyMessage

    val message = Message(
      senderId = userId,
      senderName = userName,
      messageBody = text,
      shadowBannedBy = shadowBannedBy,
      repliedMessage = replyMessageIdToSend
    )

    // Captured before hideDraftReply clears the draft, so analytics still reports the reply flag.
    val replyPresent = replyMessageIdToSend != null

    // The subscription result is not stored; errors only show a generic error.
    chatUseCase.sendMessage(message, conversation, specialQuery = true)
      .compose(FirestoreBuilders.ioToMain())
      .subscribeBy(
        onError = {
          Timber.d("ALEX Message post error")
          chatMvpView?.showGenericError()
        },
        onSuccess = {
          Timber.d("ALEX Message posted")
          chatAnalyticsHelper.trackMessagePosted(
            conversation = conversation,
            messageType = "text",
            titles = chatState.chatTitles,
            isReply = replyPresent,
            userType = chatState.myRole,
            isShadowMuted = shadowBanned)
        })

    // Runs straight after subscribing, not after success, so the banner closes even if the send
    // later fails.
    hideDraftReply()
  }

  /**
   * Builds the list of cheermote categories to query; the cast assumes the conversation is a
   * Channel, which holds when the cheermote tab was added for a Channel.
   */
  private fun loadCheermotes() {
    val conversation = chatState.conversation as Channel
    val group = chatState.group
    val groupId = chatState.groupId
    val teamCategories = group?.linkedTeamsIds ?: emptyList()

    val queryTypes = mutableListOf<String>()

    // collect cheermotes based on channel type/group
    val match = conversation.linkedMatch
    // Example without a match: group g1 with teams A, B and sport s gives [g1, A, B, s, basic].
    if (match == null) {
      queryTypes.addAll(listOf(groupId, *teamCategories.toTypedArray()))
      val list = chatState.group?.linkedSports ?: emptyList()
      queryTypes.addAll(list)
      queryTypes.add("basic")
    } else {
      queryTypes.add(conversation.groupId)

      // With a linked match, team ids are added only if at least one of the first two match teams
      // belongs to the group. Example: group teams [A, B] and match teams [C, B] adds C and B;
      // match teams [C, D] adds none. An empty team list passes containsAll and adds nothing.
      val teamsIds = match!!.teamsDatabaseIds ?: emptyList()

      when {
        teamCategories.containsAll(teamsIds) -> queryTypes.addAll(teamsIds)
        teamCategories.contains(teamsIds.firstOrNull()) -> queryTypes.addAll(teamsIds)
        teamCategories.contains(teamsIds.getOrNull(1)) -> queryTypes.addAll(teamsIds.toList())
      }

      // The match's sport is added when present, and "basic" is always last in both branches.
      val sportId = match.sportType
      sportId?.let { queryTypes.add(it) }
      queryTypes.add("basic")
    }

    // Each emission replaces the cache and reshows the composer, then refreshes the pixel label.
    disposables.add(
      cheerUseCase.getCheermotes(queryTypes)
        .compose(FirestoreBuilders.ioToMain())
        .subscribeBy(
          onError = { error -> Timber.e(error) },
          onNext = { cheermotes ->
            this.cheermotes.clear()
            this.cheermotes.addAll(cheermotes)

            chatMvpView?.showCheermotesComposer(cheermotes, isGroupOwner())
            refreshComposerState()
          })
    )
  }

  /**
   * Every emission overwrites the cached balance and updates the composer label.
   */
  private fun loadUserPixels() {
    disposables.add(
      pixelsUseCase.getUserPixels()
        .compose(FirestoreBuilders.ioToMain())
        .subscribeBy(
          onError = { error -> Timber.e(error) },
          onNext = { userPixels ->
            this.userPixels = userPixels
            refreshComposerState()
          })
    )
  }

  /**
   * Owners see a title instead of a pixel count; others see 0 until pixels are loaded.
   */
  private fun refreshComposerState() {
    if (isGroupOwner()) {
      chatMvpView?.showCheersAsCheermoteTitle()
    } else {
      chatMvpView?.updateAvailablePixels(userPixels?.availablePixels ?: 0)
    }
  }

  /**
   * Loads cheermotes and pixels only while the cache is empty; later openings reuse the cached
   * list and the last known pixel balance.
   */
  private fun openCheermoteComposer() {
    val isOwner = isGroupOwner()
    if (cheermotes.isEmpty()) {
      loadCheermotes()
      loadUserPixels()
    } else {
      chatMvpView?.showCheermotesComposer(cheermotes, isOwner)
    }

    // Each intro dialog is shown once, then disabled in preferences.
    if (isOwner) {
      if (userPreferences.isShowHostPixelsDialog()) {
        chatMvpView?.showHostPixelsIntroDialog()
        userPreferences.disableHostPixelsDialog()
      }
    } else {
      if (userPreferences.isShowMemberPixelsDialog()) {
        chatMvpView?.showMemberPixelsIntroDialog()
        userPreferences.disableMemberPixelsDialog()
      }
    }

    // Role defaults to the member role id when the user's role is unknown.
    analyticsTracker.trackEvent("opened_goat_composer", mapOf(
      Pair("user_type", chatState.myRole ?: RoleType.MEMBER.roleId)))
  }

  /**
   * Passes whether the user may edit invite links and is group owner so the next screen can adapt.
   */
  private fun openGetPixelsScreen() {
    analyticsTracker.trackEvent("get_more_pixels")
    chatMvpView?.navigateToGetPixelsScreen(chatState.groupId,
                                           chatState.permissions.contains("edit_group_invite_links"),
                                           isGroupOwner())
  }

  /**
   * Global channels take mute data from the current user record; other conversations use the
   * participant subject's latest value.
   */
  private fun refreshMuteState() {
    val conversation = chatState.conversation

    val conversationUser = when (conversation) {
      is GlobalMatchChannel,
      is GlobalChannel ->
        chatState.user
          ?.toConversationUser()

      else -> chatState.participantSubject.value
    }

    // When muted, the composer is disabled with the formatted expiry, the attachment mode is
    // cleared and a timer re-runs this method at expiry; otherwise the composer is enabled only if
    // the user may post.
    if (conversationUser?.isMuted == true) {
      chatMvpView?.apply {
        val msgBlocked = getString(R.string.muted_user_blocked_composer_text)
        val muteExpiryDate = conversationUser.muteUntilFormatted()
        val msg = String.format(msgBlocked, muteExpiryDate)
        showMessageComposer(false, msg, null)
      }
      chatState.mode = null
      chatMvpView?.clearAttachmentSelectorView()
      scheduleMuteExpiry(conversationUser.muteUntil)
    } else {
      chatMvpView?.let {
        it.showMessageComposer(chatState.canPostMessage(), it.getString(R.string.empty_announcement_disabled_input_text), 2131231077)
      }
    }
  }

  private fun scheduleMuteExpiry(timestamp: Timestamp?) {
    // Drops any earlier timer from disposables before starting the new one.
    muteExpiryDisposable?.let { disposables.remove(it) }
    // The delay comes from millisFromToday on the mute end time; on completion refreshMuteState
    // runs on the main thread and either re-enables the composer or schedules again.
    muteExpiryDisposable = Completable.timer(timestamp.millisFromToday(), TimeUnit.MILLISECONDS)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeBy(onComplete = { refreshMuteState() })
      .also { disposables.add(it) }
  }

  /**
   * The sending flag makes a second tap during an in-flight cheer a no-op.
   */
  private fun sendCheermote(cheermote: Cheermote) {
    if (cheermoteSending) return

    cheermoteSending = true
    val groupId = chatState.groupId
    val conversation = chatState.conversation!!
    val cheermoteId = cheermote.id
    // Both outcomes reset the flag and selection; analytics records the cheer id and price only on
    // completion.
    cheerUseCase.sendCheer(groupId, conversation.id, cheermoteId)
      .compose(FirestoreBuilders.ioToMain<Void>())
      .subscribeBy(
        onError = { error ->
          resetCheermoteSending()
          chatMvpView?.showGenericError()
          Timber.e(error)
        },
        onComplete = {
          resetCheermoteSending()
          val conversation = chatState.conversation!!

          chatAnalyticsHelper.trackPostedTopicMessage(
            conversation = conversation,
            messageType = "cheermote",
            titles = chatState.chatTitles,
            userType = chatState.myRole,
            cheerId = cheermoteId,
            price = cheermote.price
          )
        })
  }

  /**
   * Clears the flag, drops the selection and redraws the composer from the cache.
   */
  private fun resetCheermoteSending() {
    cheermoteSending = false

    deselectCheermote()

    chatMvpView?.updateCheermotesComposer(cheermotes, isGroupOwner())
  }

  /**
   * Ignored while a cheer is sending; otherwise clears any selection first so only the matching
   * cheermote is selected, and an unknown id leaves none selected.
   */
  fun selectCheermoteById(cheermoteId: String) {
    if (!cheermoteSending) {
      deselectCheermote()

      cheermotes.firstOrNull { cheermote -> cheermote.id == cheermoteId }
        ?.let { selected -> selected.isSelected = true }

      chatMvpView?.updateCheermotesComposer(cheermotes, isGroupOwner())

      analyticsTracker.trackEvent("cheermote_selected")
    }
  }

  /**
   * Clearing chatState.mode also affects other readers of ChatState.
   */
  fun resetAttachmentSelector() {
    chatState.mode = null
    chatMvpView?.clearAttachmentSelectorView()
  }

  /**
   * Stores the type locally and in chatState.mode, then dispatches to the matching view action;
   * CHEERMOTE opens the composer.
   */
  fun selectAttachmentType(attachmentInputType: AttachmentInputType) {
    Timber.d("ALEX ChatMessageSendingPresenter attachmentTypeSelected %s", attachmentInputType)
    this.attachmentInputType = attachmentInputType
    chatState.mode = attachmentInputType
    when (attachmentInputType) {
      AttachmentInputType.TEXT -> chatMvpView?.showTextInput()
      AttachmentInputType.CAMERA -> chatMvpView?.takeCameraImage()
      AttachmentInputType.GALLERY -> chatMvpView?.chooseGalleryImage()
      AttachmentInputType.FILE -> chatMvpView?.chooseFile()
      AttachmentInputType.CHEERMOTE -> openCheermoteComposer()
    }
  }

  /**
   * Unlike hideDraftReply, always calls the view even when no draft is set.
   */
  fun clearDraftReply() {
    draftReplyMessage = null
    chatMvpView?.hideDraftReply()
  }

  /**
   * Only TEXT and CHEERMOTE have view work; the other types just clear the stored type, and
   * chatState.mode is left unchanged.
   */
  fun deselectAttachmentType(attachmentInputType: AttachmentInputType) {
    if (chatMvpView == null) return

    Timber.d("ALEX ChatMessageSendingPresenter attachmentTypeDeselected %s", attachmentInputType)
    this.attachmentInputType = null
    when (attachmentInputType) {
      AttachmentInputType.TEXT -> chatMvpView?.hideTextInput()
      AttachmentInputType.CHEERMOTE -> {
        deselectCheermote()
        chatMvpView?.hideCheermoteComposer()
      }
      else -> {}
    }
  }

  /**
   * Applies the same post, mute and speed gates as uploadPhoto, then routes images to uploadPhoto
   * so each category takes one path.
   */
  fun uploadFile(attachmentInputType: AttachmentInputType, uploadFile: File, filename: String) {
      if (chatMvpView == null) {
        return
      }

      if (!chatState.canPostMessage()) {
        chatMvpView?.showNotAllowToPostDialog()
        return
      }
      if (chatState.isCurrentUserMuted) {
        chatMvpView?.showNotAllowToPostDialog()
        return
      }
      if (isPostingTooFast()) {
        chatMvpView?.showPostingTooQuicklyWarning()
        return
      }


      // The attachment selector is reset once the gates pass, before the size check, so a
      // too-large file still closes the selector.
      resetAttachmentSelector()

      val fileExtension = StringUtils.ConversationComparator.extensionOf(filename)
      val fileCategory = FileUtils.categoryOf(fileExtension)


      // The type argument passed to uploadPhoto is only logged there.
      if (fileCategory == FileCategory.IMAGE) {
        uploadPhoto(type = 4, photoFile = uploadFile, filename = filename)
        return
      }

      // Videos may be up to 524288000 bytes (500 × 1024 × 1024), other files up to 104857600 bytes
      // (100 × 1024 × 1024); the dialog receives 500 or 100 to match.
      val fileIsTooLargeForFirebase = when (fileCategory) {
        FileCategory.VIDEO -> uploadFile.length() >= 524288000L
        else -> uploadFile.length() >= 104857600L
      }

      if (fileIsTooLargeForFirebase) {
        val fileMaxSize = if (fileCategory ==
          FileCategory.VIDEO) 500
        else 100
        chatMvpView?.showFileTooLargeDialog(fileMaxSize)
        return
      }

      val userName = userPreferences.userName

      // messages pushed to DB first before uploads
      if (StringUtils.isNotEmpty(userId)) {
        // The message record is written before any upload, and its returned key ties the later
        // upload to it; if userId is empty nothing is sent and no error is shown.
        val message = messageFactory.createFileMessage(userName, userId, messageBody = "",
                                                       filename =  filename, fileExtension = fileExtension)
        val conversation = chatState.conversation!!
        chatUseCase.sendMessage(message, conversation, specialQuery = false)
          .compose(FirestoreBuilders.ioToMain())
          .subscribeBy(
            onError = { error ->
              Timber.e(error)
              chatMvpView?.showGenericError()
            },
            onSuccess = { messageKey: String ->
              if (StringUtils.isNotEmpty(messageKey)) {

                // If the upload fails, the record's subMessageBody is replaced with the
                // upload-failed text so the message is not left pending.
                val placeholderMessageBody = chatMvpView?.getString(R.string.upload_failed_body) ?: ""
                val itemUpdateFields = mapOf("subMessageBody" to placeholderMessageBody)

                // Videos go through the Cloudinary upload and log the outcome; other files use the
                // attachment upload with an error logger.
                if (fileCategory == FileCategory.VIDEO) {
                  fileUseCase.uploadMessageWithCloudinary(uploadFile, conversation, messageKey)
                    .onErrorResumeNext { _: Throwable -> chatUseCase.updateMessageFields(conversation, messageKey, itemUpdateFields).toObservable() }
                    .compose(FirestoreBuilders.ioToMain())
                    .subscribeBy(
                      onError = { Timber.w("ALEX Video upload failure")},
                      onComplete = { Timber.d("ALEX Video upload success") })
                } else {
                  fileUseCase.uploadMessageAttachment(uploadFile, conversation, messageKey, filename)
                    .onErrorResumeNext { _ -> chatUseCase.updateMessageFields(conversation, messageKey, itemUpdateFields) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(CompletableErrorLogger())
                }

                // Analytics is recorded once the record exists, without waiting for the upload to
                // finish.
                chatAnalyticsHelper.trackMessagePosted(
                  conversation = conversation,
                  messageType = "file",
                  titles = chatState.chatTitles,
                  isReply = false,
                  userType = chatState.myRole,
                  isShadowMuted = shadowBanned)

                Timber.d("ALEX Presenter upload file: type: %s file exists %s filename %s",
                  attachmentInputType, uploadFile.exists(), filename)
              } else {
                // An empty key means no record to attach the upload to, so only an error is shown.
                chatMvpView?.showGenericError()
              }
            })
      }
    }

      /**
       * Mirrors uploadFile's gates; videos are sent back to uploadFile as FILE, so the two methods
       * never loop between each other.
       */
      fun uploadPhoto(type: Int, photoFile: File, filename: String) {
        if (chatMvpView == null) {
          return
        }

        if (!chatState.canPostMessage()) {
          chatMvpView?.showNotAllowToPostDialog()
          return
        }
        if (chatState.isCurrentUserMuted) {
          chatMvpView?.showNotAllowToPostDialog()
          return
        }
        if (isPostingTooFast()) {
          chatMvpView?.showPostingTooQuicklyWarning()
          return
        }

        resetAttachmentSelector()

        val fileExtension = StringUtils.ConversationComparator.extensionOf(filename)
        val fileCategory = FileUtils.categoryOf(fileExtension)

        if (fileCategory == FileCategory.VIDEO) {
          uploadFile(attachmentInputType = AttachmentInputType.FILE, uploadFile = photoFile,
                     filename = filename)
          return
        }

        // messages pushed to DB first before uploads
        val imageThumbnail = ""
        val textMessage = ""
        val userName = userPreferences.userName
        val replyMessageIdToSend = draftReplyMessage

        // Unlike uploadFile, an empty userId shows a generic error; image messages also carry the
        // draft reply.
        if (StringUtils.isNotEmpty(userId)) {
          val message = messageFactory.createImageMessage(file = photoFile, senderName = userName,
                                                          messageBody = textMessage, subMessageBody = imageThumbnail,
                                                          userId = userId, repliedToMessage = replyMessageIdToSend)
          val replyMessagePresent = replyMessageIdToSend != null
          val conversation = chatState.conversation!!
          chatUseCase.sendMessage(message, conversation, specialQuery = false)
            .compose(FirestoreBuilders.ioToMain())
            .subscribeBy(
              onError = { error ->
                Timber.e(error)
                chatMvpView?.showGenericError()
              },
              onSuccess = { mediaId ->
                if (StringUtils.isNotEmpty(mediaId)) {
                  // The draft reply is cleared only once the record is written, unlike
                  // sendMessage.
                  hideDraftReply()

                  // Failure thumbnail set when the upload fails
                  val errorThumbnailUrl = "https://cdn.example/assets/image_error.png"
                  // On upload failure the message thumbnail is replaced with a fixed error image.
                  val itemUpdateFields = hashMapOf("components.image.thumbnailUrl" to errorThumbnailUrl)

                  // The upload is tied to the returned media id; failures fall back to the field
                  // update above and are logged.
                  fileUseCase.uploadMessageMedia(photoFile, conversation, mediaId, filename)
                    .onErrorResumeNext { _ -> chatUseCase.updateMessageFields(conversation, mediaId, itemUpdateFields) }
                    .compose(FirestoreBuilders.ioToMain<Void>())
                    .subscribe(CompletableErrorLogger())

                  chatAnalyticsHelper.trackMessagePosted(
                    conversation = conversation,
                    messageType = "image",
                    titles = chatState.chatTitles,
                    isReply = replyMessagePresent,
                    userType = chatState.myRole,
                    isShadowMuted = shadowBanned)

                  Timber.d("ALEX Presenter upload file: type: %s file exists %s filename %s",
                    type, photoFile.exists(), filename)

                } else {
                  chatMvpView?.showGenericError()
                }
              })
        } else {
          chatMvpView?.showGenericError()
        }
    }
}
