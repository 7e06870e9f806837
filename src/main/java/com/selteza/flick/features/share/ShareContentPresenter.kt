/*
 * Runs the screen that posts shared text or an image into a group channel. On attach it restores
 * the last shared group and channel ids, starts watching the user's shadow-ban expiry map, and
 * loads the groups sorted by name. Picking a group resubscribes to that member's record, channels
 * and roles, which fill the channel list and the permission list. Picking a channel only moves
 * channelId. sendMessage uses the state those streams leave behind: channels, permissions,
 * currentMember and shadowBanned. It first checks mute and announcement rights, then creates the
 * message. For images the file is uploaded afterwards under the new message id.
 */
package com.selteza.flick.features.share

import com.selteza.flick.R
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.GroupMetadata
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.Role
import com.selteza.flick.data.model.entities.chat.ChatTitles
import com.selteza.flick.data.model.entities.chat.Conversation
import com.selteza.flick.data.model.entities.chat.Message
import com.selteza.flick.data.repository.FileUploadRepository
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.GroupRoleManager
import com.selteza.flick.data.repository.MessageRepository
import com.selteza.flick.datetime.formatClockTime
import com.selteza.flick.datetime.isInFuture
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.features.chat.ChatAnalytics
import com.selteza.flick.features.chat.MessageFactory
import com.selteza.flick.retry.log.CompletableErrorLogger
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.google.firebase.Timestamp
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import java.io.File

class ShareContentPresenter(
        private val groupUseCase: UserGroupRepository,
        private val permissionsUseCase: GroupRoleManager,
        private val fileUseCase: FileUploadRepository,
        private val chatUseCase: MessageRepository,
        private val userUseCase: FriendUserRepository,
        private val chatAnalyticsHelper: ChatAnalytics,
        private val messageFactory: MessageFactory): BasePresenter<ShareContentMvpView>() {

    /**
     * Preferences hold the last shared group and channel, plus the userId and userName stamped on
     * each message.
     */
    private val session = groupUseCase.dataManager.preferencesWrapper
    private var groupId: String? = null              // The current user's selected group
    /**
     * Becomes null when a different group is chosen, so applyChannels falls back to that group's
     * first channel.
     */
    private var channelId: String? = null
    /**
     * Sorted and already filtered channels of the selected group. selectChannel searches it by
     * name and sendMessage searches it by id.
     */
    private val channels = mutableListOf<Channel>()
    /**
     * Sorted groups. selectGroup turns a name into an id through this list, so it must be filled
     * first.
     */
    private val groups = mutableListOf<GroupMetadata>()
    /**
     * The member's permissions in the selected group only. canPostTo reads it.
     */
    private val permissions = mutableListOf<String>()
    /**
     * Analytics role id, recomputed on every group selection from the highest role and the
     * supporter flag.
     */
    private var chatSource: String? = null
    /**
     * Written by both the user stream and the group stream, so it follows whichever emitted last
     * for the current groupId.
     */
    private var shadowBanned: Boolean = false
    /**
     * Ban expiry keyed by group id. It stays null until the user stream first emits.
     */
    private var shadowBanExpiryTimes: Map<String, Timestamp>? = null
    /**
     * Set inside flatMap on each member emission. sendMessage shows an error while it is still
     * null.
     */
    private var currentMember: Member? = null
    /**
     * Only the latest group subscription. It is disposed on reselection so an old group's
     * emissions can't overwrite the current state.
     */
    private var groupDisposable: Disposable? = null

    /**
     * The ids are restored before loadGroups so applyGroups can preselect the last shared group.
     */
    override fun attachView(mvpView: ShareContentMvpView) {
        super.attachView(mvpView)
        groupId = session.lastGroupShared
        channelId = session.lastChannelShared
        observeShadowBan()
        loadGroups()
    }

    private fun loadGroups() {
        // The same key is used to hide the spinner in both callbacks below.
        mvpView?.showBlockingSpinner(true,
                "getGroupsSpinnerKey")
        // Every emission replaces the group list and reruns the group selection.
        compositeDisposable.add(groupUseCase.observeAllGroupMetadata()
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onError = {
                            mvpView?.run {
                                showBlockingSpinner(false, "getGroupsSpinnerKey")
                                showErrorDialog()
                            }
                        },
                        onNext = {
                            mvpView?.showBlockingSpinner(false, "getGroupsSpinnerKey")
                            if (it.size != 0) applyGroups(it.sortedWith(GroupNameComparator()))
                            else mvpView?.showEmptyGroupsErrorDialog()
                        }
                ))
    }

    private fun applyGroups(groupList: List<GroupMetadata>) {
        groups.clear()
        groups.addAll(groupList)
        // Falls back to the first sorted group. For example, a saved id absent from [Alpha, Beta]
        // selects Alpha.
        val groupName = groupList.find { it.id == groupId }?.name ?: groupList[0].name
        mvpView?.setGroupOptions(groupList)
        selectGroup(groupName)
    }

    /**
     * Called with a display name. first throws NoSuchElementException if no group has that name,
     * and duplicate names resolve to the earliest one.
     */
    fun selectGroup(groupName: String) {
        mvpView?.showBlockingSpinner(true,
                "selectGroupSpinnerKey")
        val newGroupId = groups.first { it.name == groupName }.id
        groupDisposable?.dispose()
        val disposable = groupUseCase.observeMember(newGroupId, session.userId)
                .flatMap { member ->
                    currentMember = member
                    // zip pairs channel and role lists one for one, so the pair emits only once
                    // both streams have produced a new item.
                    Observables.zip(
                            groupUseCase.observeChannels(newGroupId, (member.viewableTier ?: 0) >= 100),
                            permissionsUseCase.getGroupRoles(newGroupId)
                    ) { channelList: List<Channel>, groupRoles: List<Role> ->
                        val highestRole = permissionsUseCase
                                .findHighestRole(member.roles, groupRoles)
                        // A null highest role passes a null id. The supporter flag uses the same
                        // null-as-0, at-least-100 rule.
                        chatSource = chatAnalyticsHelper.resolveRoleId(
                                highestRole?.id, (member.supporterTier ?: 0) >= 100)
                        val memberPermissions = permissionsUseCase
                                .getMemberPermissions(member, groupRoles)
                        // Announcement channels are kept only for members with
                        // post_to_announcements. Every other type is kept. canPostTo repeats this
                        // check at send time.
                        val filteredDisplayChannels = channelList.filter {
                            it.type != "AnnouncementChannel"
                                    || memberPermissions.contains("post_to_announcements")
                        }
                        Pair(filteredDisplayChannels, memberPermissions)
                    }
                }
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onError = {
                            mvpView?.showBlockingSpinner(false,
                                    "selectGroupSpinnerKey")
                            mvpView?.run { showGeneralError() }
                        },
                        onNext = { (channelList, memberPermissions) ->
                            // Replaced, not added to, so a previous group's permissions don't carry over.
                            permissions.clear()
                            permissions.addAll(memberPermissions)
                            shadowBanned = shadowBanExpiryTimes?.get(newGroupId).isInFuture()
                            mvpView?.showBlockingSpinner(false,
                                    "selectGroupSpinnerKey")
                            if (channelList.isNotEmpty()) {
                                // Shown only when there is a channel, so a group without channels
                                // never looks selected.
                                mvpView?.displaySelectedGroup(groupName)
                                // channelId is cleared only on a real group change. This keeps the
                                // restored channel on the first selection and on re-emissions of
                                // the same group.
                                if (groupId != newGroupId) {
                                    groupId = newGroupId
                                    channelId = null
                                }
                                applyChannels(channelList.sortedWith(ChannelNameComparator()))
                            } else mvpView?.showGeneralError(R.string.no_channels_in_group_error)
                        }
                )
        // Also added to compositeDisposable so it is disposed along with the presenter's other
        // subscriptions.
        groupDisposable = disposable
        compositeDisposable.add(disposable)
    }

    fun selectChannel(channelName: String) {
        mvpView?.displaySelectedChannel(channelName)
        // first throws if the name is not in the current channel list.
        channelId = channels.first { it.name == channelName }.id
    }

    /**
     * Callers pass only non-empty lists, because channelList[0] is read when no saved id matches.
     */
    private fun applyChannels(channelList: List<Channel>) {
        // Add all channels to channel list
        channels.clear()
        channels.addAll(channelList)

        // If no channel is selected, or it is not in the list, select the first one
        if (channelId == null || channelList.none { it.id == channelId }) channelId = channelList[0].id

        // Display the new set of channels
        mvpView?.run {
            // The find succeeds once channelId has been forced into the list above, so the
            // fallback name is only a guard.
            val selectedChannel = channels.find { it.id == channelId }?.name ?: channelList[0].name!!
            displaySelectedChannel(selectedChannel)
            setChannelOptions(channelList)
        }
    }

    private fun observeShadowBan() {
        // A null user becomes a NullPointerException, which ErrorLogger logs and which ends this
        // subscription.
        compositeDisposable.add(userUseCase.observeCurrentUser().map { it!! }
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onError = ErrorLogger,
                        onNext = {user ->
                            shadowBanExpiryTimes = user.shadowBanExpiryTimes
                            shadowBanned = groupId?.let { shadowBanExpiryTimes?.get(it) }.isInFuture()
                        }
                ))
    }

    fun sendMessage(messageText: String, file: File?, sharedType: String) {
        mvpView?.toggleBlockingSpinner(true)
        // The selection is saved before any check, so the next share preselects it even if this
        // send fails.
        session.setLastShared(groupId, channelId)

        val conversation = channels.find { it.id == channelId }
        val member = currentMember

        // currentMember stays null until the member stream of the first group selection has
        // emitted.
        if (conversation != null && member != null) {
            if (canPostTo(conversation) && !member.isMuted) {
                when (sharedType) {
                    "EXTRA_SHARED_TEXT" -> sendTextMessage(messageText, conversation)
                    "EXTRA_SHARE_URI" ->sendImageMessage(messageText, conversation, file!!)
                }
            } else {
                mvpView?.toggleBlockingSpinner(false)
                // Muting takes precedence over a missing permission when choosing which message to
                // show.
                when (member.isMuted) {
                    true -> mvpView?.showMemberMutedToast(member.muteUntil.formatClockTime())
                    false -> mvpView?.showNotAllowToPostDialog()
                }
            }
        } else {
            mvpView?.run {
                toggleBlockingSpinner(false)
                showGeneralError()
            }
        }
    }

    /**
     * The message is created before the upload because the upload is stored under the message id
     * returned by sendMessage.
     */
    private fun sendImageMessage(messageText: String, conversation: Conversation, file: File) {
        val message = messageFactory.createImageMessage(
                file,
                session.userName,
                messageText,
                "",
                session.userId,
                null
        )
        // When banned, the message is marked with the sender's own id. Otherwise the mark stays
        // null.
        message.shadowBannedBy = if (shadowBanned) session.userId else null
        chatUseCase.sendMessage(message, conversation, false)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onError = {
                            mvpView?.run {
                                toggleBlockingSpinner(false)
                                showGeneralError()
                            }
                        },
                        onSuccess = { messageId ->
                            val updateErrorImageMap = hashMapOf(
                                    "components.image.thumbnailUrl" to
                                            "https://storage.example/assets/image_error.png"
                            )
                            val uploadImage = fileUseCase.uploadMessageMedia(
                                    file, conversation, messageId, file.name)

                            // On upload failure, point the message thumbnail at the error image
                            uploadImage.onErrorResumeNext {
                                // If the upload fails, the message's thumbnail field is rewritten
                                // to the error image instead of leaving it pending.
                                chatUseCase.updateMessageFields(
                                        conversation, messageId, updateErrorImageMap)
                                        .compose(SchedulerUtils.ioToMain<Void>())
                            }
                                    .compose(SchedulerUtils.ioToMain<Void>())
                                    .subscribe(CompletableErrorLogger())
                            chatAnalyticsHelper.trackMessagePosted(conversation, "shared_image",
                                    ChatTitles(
                                            groups.find {
                                                // Throws if the selected group is missing from
                                                // groups or has a null name. The same applies to a
                                                // null channel name.
                                                it.id == groupId
                                            }?.name!!,
                                            conversation.name!!),
                                    false, chatSource, shadowBanned)
                            mvpView?.run {
                                toggleBlockingSpinner(false)
                                // The screen closes as soon as the message exists. The upload
                                // subscription is not in compositeDisposable and keeps running
                                // afterwards.
                                finishActivity()
                            }
                        }
                )
    }

    /**
     * A text message needs no upload, so success means the post is complete.
     */
    private fun sendTextMessage(messageText: String, conversation: Conversation) {
        val shadowBan = if (shadowBanned) session.userId else null
        val message = Message(senderId = session.userId, senderName = session.userName,
                messageBody = messageText, shadowBannedBy = shadowBan)
        chatUseCase.sendMessage(message, conversation, true)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onError = {
                            mvpView?.run {
                                toggleBlockingSpinner(false)
                                showGeneralError()
                            }
                        },
                        onSuccess = {
                            chatAnalyticsHelper.trackMessagePosted(conversation, "shared_text",
                                    ChatTitles(
                                            groups.find {
                                                it.id == groupId
                                            }?.name!!,
                                            conversation.name!!),
                                    false, chatSource, shadowBanned)
                            mvpView?.run {
                                // The spinner is cleared before closing, mirroring the error
                                // branch.
                                toggleBlockingSpinner(false)
                                finishActivity()
                            }
                        }
                )
    }

    /**
     * Same announcement rule as the channel filter in selectGroup. Every other channel type is
     * always allowed.
     */
    private fun canPostTo(conversation: Conversation): Boolean {
        return when (conversation.type) {
            "AnnouncementChannel" -> permissions.contains("post_to_announcements")
            else -> true
        }
    }
}
