/*
 * Handles what the user does with chat messages: selecting one, then pinning, copying, deleting or
 * opening its attachment, as well as link taps, join-group links, profile taps and message
 * actions. Selection lives in the shared ChatState: lastMessage marks the selected message, and
 * the matching entry in items carries isSelected. Each selection action reads lastMessage and ends
 * by clearing it and restoring the standard toolbar. Network calls go through the repositories on
 * SchedulerUtils.ioToMain and report back to the chat view. Group permissions are loaded when
 * views attach and later decide which options onMessageSelected offers.
 */
package com.selteza.flick.features.chat.injection

import android.net.Uri
import com.selteza.flick.data.model.apiobject.ApiJoinGroup
import com.selteza.flick.data.model.apiobject.ApiJoinGroupFromJoinCode
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.GroupContext
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.Role
import com.selteza.flick.data.model.entities.chat.Action
import com.selteza.flick.data.model.entities.chat.DirectChat
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.model.entities.chat.MessageComponent
import com.selteza.flick.data.model.entities.chat.OnActivityLaunchAction
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.GroupRoleManager
import com.selteza.flick.data.repository.MessageRepository
import com.selteza.flick.features.base.ChatViewHolder
import com.selteza.flick.features.chat.AttachmentInputType
import com.selteza.flick.features.chat.ChatAnalytics
import com.selteza.flick.features.chat.ChatMessageListMvpView
import com.selteza.flick.features.chat.ChatMvpView
import com.selteza.flick.features.chat.ChatState
import com.selteza.flick.util.StringUtils
import com.selteza.flick.datetime.isFlickJoinGroupLink
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * Presenter for message actions, sharing its ChatState with DeleteMessageAction, which reads
 * chatState, chatMvpView and analyticsTracker after a delete completes.
 */
class ChatMessageActionsPresenter(
    internal val chatState: ChatState,
    private val permissionsUseCase: GroupRoleManager,
    private val groupUseCase: UserGroupRepository,
    private val chatUseCase: MessageRepository,
    private val chatAnalyticsHelper: ChatAnalytics
) : ChatViewHolder() {

    /**
     * Internal rather than private so DeleteMessageAction can log its "deleted_message" event.
     */
    internal val analyticsTracker = chatUseCase.dataManager.analyticsWrapper
    /**
     * Used only to start and stop the join-group performance trace around joinGroupFromLink.
     */
    private val groupRemote = chatUseCase.dataManager.firebasePerformanceWrapper

    /**
     * Pass false when only lastMessage should be dropped and the list row should not be changed or
     * re-notified. When nothing is selected, this does nothing.
     */
    internal fun clearSelectedMessage(clearMessage: Boolean) {
        if (chatState.lastMessage != null) {
            if (clearMessage) {
                val lastMessage = chatState.lastMessage!!
                setMessageSelected(lastMessage, false)
            }

            chatState.lastMessage = null
        }
    }

    /**
     * The message is found in chatState.items by id rather than by reference, so a different
     * instance of the same message still updates the displayed row. The position is then passed to
     * the list view so only that row redraws.
     */
    private fun setMessageSelected(message: Message, selected: Boolean) {
        val selectedPosition = chatState.items.indexOfFirst {
            it is Message && it.id == message.id
        }

        chatState.items[selectedPosition] = (chatState.items[selectedPosition] as Message).apply { this.isSelected = selected }
        chatMessageListMvpView?.notifyMessageChanged(selectedPosition)
    }

    private fun hasCheerComponent(message: Message): Boolean {
        return message.components?.get(MessageComponent.CHEER) != null
    }

    /**
     * A null components map counts as having neither an image nor a file.
     */
    private fun hasImageOrFileComponent(message: Message): Boolean {
        return message.components?.get(MessageComponent.IMAGE) != null
                || message.components?.get(MessageComponent.FILE) != null
    }

    private fun isLinkOnly(message: Message): Boolean {
        // The !! only holds because hasOnlyLinkComponents calls this after ruling out a null or
        // empty map.
        val components = message.components!!
        return components.size == 1 && components[MessageComponent.LINK] != null
    }

    private fun hasOnlyLinkComponents(message: Message): Boolean {
        // True for a message with no components or exactly one LINK component. A message with a
        // LINK and an IMAGE gives false, so it cannot be copied.
        return message.components.isNullOrEmpty() || isLinkOnly(message)
    }

    /*
		 * Lifecycle Functions
		 */

    override fun attachViews(chatMvpView: ChatMvpView, listMvpView: ChatMessageListMvpView) {
        // Permissions load only after the base class has the views.
        super.attachViews(chatMvpView, listMvpView)

        loadGroupPermissions()
    }

    /*
     * Group Permissions Functions
     */

    private fun loadGroupPermissions() {
        // Only GroupContext conversations load roles, so other conversations keep whatever
        // permissions ChatState already holds.
        val conversation = chatState.conversation
        if (conversation is GroupContext) {
            val groupId = conversation.groupId

            // combineLatest pairs the group's roles with the current member, which is fetched once
            // as a single value. The combiner runs again each time the roles source emits, and
            // each run recomputes myRole, the participant entry and the permission list.
            // currentUserId must be set before this runs.
            disposables.add(
                Observable.combineLatest(
                    permissionsUseCase.getGroupRoles(groupId),
                    groupUseCase.getMember(groupId, chatState.currentUserId!!).toObservable(),
                    BiFunction<List<Role>, Member, List<String>> { roles, member ->
                        chatState.myRole = chatAnalyticsHelper.resolveRoleId(permissionsUseCase.findHighestRole(
                            member.roles,
                            roles
                        )?.id, member.supporterTier ?: 0 >= 100)
                        // This is a side effect inside the combiner: it caches the current member
                        // as a conversation participant.
                        chatState.putParticipant(member.id to member.toConversationUser())
                        permissionsUseCase.getMemberPermissions(member, roles)
                    }
                )
                    .compose(SchedulerUtils.ioToMain())
                    .subscribeBy(onNext = { permissions ->
                        chatState.permissions = permissions
                    }, onError = GroupPermissionErrorHandler)
            )
        }
    }

    /*
     * Chat Functions
     */

    fun pinSelectedMessage() {
        val lastMessage = chatState.lastMessage
        if (lastMessage != null) {
            chatMvpView?.notifyProgress(true)
            val conversation = chatState.conversation!!
            chatUseCase.pinMessage(conversation, lastMessage)
                .compose(SchedulerUtils.ioToMain<Void>())
                .subscribeBy(onComplete = {
                    chatMvpView?.notifyProgress(false)
                    val isSentBySelf = lastMessage.senderId == chatState.currentUserId
                    analyticsTracker.trackEvent(
                        "pinned_message", mapOf("own_message" to isSentBySelf)
                    )
                    clearSelectedMessage(true)
                    chatMvpView?.requestStandardToolbarContent()
                },
                    onError = { err ->
                        chatMvpView?.notifyProgress(false)
                        Timber.e(err)
                        chatMvpView?.notifyError()

                    }
                )
        }
    }





    /**
     * Deleted messages cannot be selected. Each flag is computed from the message and the loaded
     * permissions. For example, a sent message in a Channel of type "NewsChannel" never shows pin,
     * even with "pin_message" permission. A message carrying a CHEER component never shows delete.
     */
    fun onMessageSelected(message: Message) {
        if (message.isDeleted) return
        val sent = message.isSent == true
        // sender type 10 can always be deleted
        val hasDeletePermission =
            message.senderType == 10 || chatState.permissions.contains("delete_message")
        val showDeleteOption = hasDeletePermission && !hasCheerComponent(message)
        val showCopyOption = StringUtils.isNotEmpty(message.messageBody) && hasOnlyLinkComponents(message)
        val showSaveOption = hasImageOrFileComponent(message) && sent
        // Replying also needs the chat to accept posts and the current user not to be muted.
        val canReply = sent && chatState.canPostMessage() && !chatState.isCurrentUserMuted
        val showPinOption = chatState.permissions.contains("pin_message")
                && sent && chatState.conversation is Channel
                && chatState.conversation?.type != "NewsChannel"

        // The previous selection is unhighlighted before the new one is highlighted. Reselecting
        // the same message therefore clears it and sets it again, and it stays highlighted.
        clearSelectedMessage(true)
        setMessageSelected(message, true)

        chatMvpView?.showSelectedMessageOptions(
            showPinOption, showDeleteOption,
            showCopyOption, showSaveOption,
            canReply
        )
        // lastMessage is set last because clearSelectedMessage above nulls it.
        setActiveMessage(message)
    }

    fun setActiveMessage(message: Message) {
        chatState.lastMessage = message
    }


    /**
     * The checks run in priority order: first drop a selection, then close the cheermote selector,
     * and only then leave the screen.
     */
    fun onBackPressed() {
        if (chatState.lastMessage != null) {
            clearSelectedMessage(true)
            chatMvpView?.requestStandardToolbarContent()
        } else if (chatState.mode === AttachmentInputType.CHEERMOTE) {
            chatState.mode = null
            chatMvpView?.clearAttachmentSelectorView()
        } else {
            chatMvpView?.hideTextInput()
            chatMvpView?.closeScreen()
        }
    }

    fun copySelectedMessage() {
        val lastMessage = chatState.lastMessage
        if (lastMessage != null) {
            // The !! relies on the copy option being offered only when messageBody is non-empty.
            chatMvpView?.copyToClipboard(lastMessage.messageBody!!)
            clearSelectedMessage(true)
            chatMvpView?.requestStandardToolbarContent()
            chatMvpView?.showMessageCopiedSnackbar()
        }
    }

    fun deleteSelectedMessage() {
        val lastMessage = chatState.lastMessage
        if (lastMessage != null) {
            chatMvpView?.notifyProgress(true)

            val conversation = chatState.conversation!!
            // On success, DeleteMessageAction clears the selection without touching the list row.
            chatUseCase.deleteMessage(conversation, lastMessage)
                .compose(SchedulerUtils.ioToMain<Void>())
                .subscribeBy(onComplete = DeleteMessageAction(lastMessage, this),
                    onError = { err ->
                        chatMvpView?.notifyProgress(false)
                        Timber.e(err)
                        chatMvpView?.notifyError()

                    }
                )
        }
    }

    /**
     * An IMAGE action of type "view_image" becomes a "view_file" action named after the last path
     * segment, so "a/b/pic.jpg" downloads as "pic.jpg". Any other image action type gives no
     * action. The selection is cleared even when no action results.
     */
    fun performSelectedMessageAction() {
        val lastMessage = chatState.lastMessage
        if (lastMessage != null) {
            // An image component takes precedence; the file component is only used when there is no image
            val action = if (lastMessage.components?.get(MessageComponent.IMAGE) != null) {
                lastMessage.components!!.getValue(MessageComponent.IMAGE).action?.let { action ->
                    when (action.type) {
                        "view_image" -> {
                            val url = action.url
                            val filename = action.url!!.split("/").last()
                            Action("view_file", url, filename)
                        }
                        "view_file" -> action
                        else -> null
                    }
                }
            } else {
                lastMessage.components?.get(MessageComponent.FILE)?.action
            }
            action?.let { chatMvpView?.performAction(it) }
        }
        clearSelectedMessage(true)
        chatMvpView?.requestStandardToolbarContent()
    }


    fun joinGroupFromLink(url: String) {
        // The join code is the last path segment, so ".../join/abc123" gives "abc123". A URL with
        // no path does nothing.
        val groupJoinCode = Uri.parse(url).lastPathSegment
        if (groupJoinCode.isNotNullOrEmpty()) {
            chatMvpView?.notifyProgress(true)
            groupRemote.startJoinGroupTrace()
            groupUseCase.joinGroupFromCode(groupJoinCode!!)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(onSuccess = { result ->
                    onJoinResult(result)
                },
                    onError = { err ->
                        chatMvpView?.notifyProgress(false)
                        chatMvpView?.notifyError()

                    }
                )
        }
    }

    /**
     * Only JOINED_GROUP stops the trace and logs "joined_group" with source "link".
     * ALREADY_IN_GROUP just opens the group, and any other result shows an error.
     */
    private fun onJoinResult(result: ApiJoinGroupFromJoinCode.Response) {
        chatMvpView?.notifyProgress(false)

        when (result.resultType) {
            ApiJoinGroup.JoinGroupResultType.JOINED_GROUP -> {
                groupRemote.stopJoinGroupTrace(result.groupId)
                analyticsTracker.trackEvent("joined_group", mapOf("group_id" to result.groupId, "source" to "link"))
                chatMvpView?.navigateToGroupScreen(result.groupId)
            }
            ApiJoinGroup.JoinGroupResultType.ALREADY_IN_GROUP -> {
                chatMvpView?.navigateToGroupScreen(result.groupId)
            }
            else -> chatMvpView?.notifyError()
        }
    }

    /**
     * Join links get a choice dialog first, while other URLs open directly.
     */
    fun onLinkClicked(url: String) {
        if (url.isFlickJoinGroupLink()) {
            chatMvpView?.showGroupLinkClickedOptions(url)
        } else {
            chatMvpView?.openLink(url)
        }
    }

    /**
     * Direct chats show no mini profile. An empty groupId is passed as null so the profile is not
     * tied to a group.
     */
    fun openMiniProfile(senderId: String, anchorView: String?) {
        when (chatState.conversation) {
            is DirectChat -> return
            else -> {
                val groupId = if (chatState.groupId.isEmpty()) null else chatState.groupId
                chatMvpView?.navigateToMiniProfile(
                    senderId,
                    groupId,
                    chatState.groupName,
                    anchorView,
                    chatState.conversation?.id
                )
            }
        }
    }

    /**
     * Dispatches on action.type. "view_image" loads every image URL of the conversation and opens
     * the gallery at the position of this action's URL.
     */
    fun handleAction(action: Action) {
        when (action.type) {
            "view_image" -> {
                val conversation = chatState.conversation!!
                chatUseCase.getImageUrls(conversation)
                    .compose(SchedulerUtils.ioToMain())
                    .subscribeBy(onSuccess = { images ->
                        val index = images.indexOf(action.url)
                        chatMvpView?.showMediaGallery(images, index)
                    }, onError = ImageListErrorHandler)
            }
            "view_video" -> chatMvpView?.viewVideo(action.url!!)
            "view_file" -> chatMvpView?.downloadFile(action.url!!, action.filename!!)
            "view_link" -> chatMvpView?.openLink(action.url!!)
            "open_conversation" -> {
                // If the target is the open conversation, the message text is placed in the input
                // box. Otherwise a DirectChat with only its id set is opened, with the text as a
                // draft when there is one.
                val conversationId = action.conversationId
                if (StringUtils.isNotEmpty(conversationId)) {
                    if (conversationId.equals(chatState.conversation?.id)) {
                        chatMvpView?.setEditText(action.messageText)
                        chatMvpView?.showTextInput()
                    } else {
                        val conversation = DirectChat().apply { id = conversationId!! }
                        val launchAction = if (StringUtils.isNotEmpty(action.messageText)) {
                            OnActivityLaunchAction(OnActivityLaunchAction.DRAFT_TEXT, action.messageText)
                        } else {
                            OnActivityLaunchAction(OnActivityLaunchAction.NO_LAUNCH_ACTION)
                        }

                        chatMvpView?.navigateToChatScreen(conversation, launchAction)
                    }
                }
            }
            else -> chatMvpView?.showUnknownActionSnackbar()
        }
    }
}
