/*
 * Drives a screen that either creates a new channel in a group or renames an existing one.
 * attachView must run first: it reads the group id, the three permission flags and an optional
 * channel id from the view. A non-null channel id switches on edit mode and loads the channel's
 * current name; otherwise it picks a default channel type. The view then pushes text through
 * setChannelName and setFirstMessage, and each call recomputes whether the submit control is
 * enabled. submit routes to editChannel or createChannel from the editMode flag set in attachView,
 * and both report loading, errors and completion back to the view.
 */
package com.selteza.flick.features.createchannel

import com.selteza.flick.R
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

class CreateChannelPresenter(private val groupUseCase: UserGroupRepository) : BasePresenter<CreateChannelMvpView>() {
    private val analytics = groupUseCase.dataManager.analyticsWrapper
    private val remoteSource = groupUseCase.dataManager.firebasePerformanceWrapper

    /**
     * Set only in attachView. It selects both the submit rules and the submit path.
     */
    private var editMode = false
    /**
     * Sent as the channel type on create. The select methods overwrite it, and it keeps "Channel"
     * if none of them runs.
     */
    private var conversationType = "Channel"
    /**
     * lateinit: any call that reaches editChannel or createChannel before attachView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var groupId: String
    private var channelName = ""
    /**
     * Stays null in create mode. In edit mode it holds the last name loaded from the repository.
     */
    private var originalName: String? = null
    private var firstMessage = ""
    /**
     * Non-null only in edit mode, which is why editChannel can use !! on it.
     */
    private var channelId: String? = null
    private var canCreateGeneral = false
    private var canPostAnnouncement = false
    private var canCreateLive = false

    override fun attachView(mvpView: CreateChannelMvpView) {
        super.attachView(mvpView)

        groupId = mvpView.getGroupId()
        canCreateGeneral = mvpView.userHasCreateGeneralChannelPermissions()
        canPostAnnouncement = mvpView.userHasPostToAnnouncementPermissions()
        canCreateLive = mvpView.userHasCreateLiveChannelPermissions()

        // This local shadows the field, so the field is assigned explicitly on the next line.
        val channelId = mvpView.getChannelId()
        if (channelId != null) {
            this.channelId = channelId
            editMode = true
            mvpView.showEditMode()
            observeChannel(groupId, channelId)
        } else {
            updateCreateMode()
        }
    }

    private fun updateCreateMode() {
        mvpView?.showCreateChannelMode(
                showGeneralChannel = canCreateGeneral,
                showAnnouncements = canPostAnnouncement,
                showLiveChat = canCreateLive)

        // General discussion wins when allowed. Otherwise live chat is chosen and gets a default
        // first message, and that setFirstMessage call also refreshes the submit state. With
        // neither permission, nothing is selected. Announcements are never chosen by default, even
        // when canPostAnnouncement is true.
        when {
            canCreateGeneral -> selectGeneralChannel()
            canCreateLive -> {
                mvpView?.setLiveChatTitleScreen()
                selectLiveChannel()
                setFirstMessage(groupUseCase.dataManager.applicationContextWrapper.getString(R.string.first_message_default_live_chat))
            }
        }
    }

    private fun observeChannel(groupId: String, channelId: String) {
        mvpView?.setLoading(true)

        // The subscription stays open, so every emission replaces originalName. A rename that
        // arrives from elsewhere therefore becomes the new baseline for the unchanged-name check.
        // Any error closes the screen.
        compositeDisposable.add(groupUseCase.observeChannel(
                groupId = groupId,
                channelId = channelId)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onNext = {
                            originalName = it.name
                            mvpView?.setLoading(false)
                            mvpView?.setChannelDetails(it.name)
                        },
                        onError = {
                            mvpView?.showError()
                            mvpView?.closeScreen()
                        }))
    }

    /**
     * Each keystroke can land here, so the submit state is always in step with the latest text.
     */
    fun setChannelName(channelName: String) {
        this.channelName = channelName
        updateSubmitState()
    }

    fun setFirstMessage(firstMessage: String) {
        this.firstMessage = firstMessage
        updateSubmitState()
    }

    /**
     * Create mode needs both a name and a first message; edit mode needs only a name. For example,
     * originalName "Design Team" with a typed name "Team" gives true. In create mode originalName
     * is null, so that check never blocks.
     */
    private fun updateSubmitState() {
        // An unchanged name is never submittable
        val canSubmit = ((channelName.isNotEmpty() && firstMessage.isNotEmpty() && !editMode)
                || (channelName.isNotEmpty() && editMode)) && originalName != channelName

        if (canSubmit) mvpView?.showSubmittable()
        else mvpView?.showNotSubmittable()
    }

    fun selectGeneralChannel() {
        conversationType = "Channel"
        mvpView?.showGeneralDiscussionSelectedView()
    }

    fun selectLiveChannel() {
        conversationType = "LiveChannel"
        mvpView?.showLiveChatSelectedView()
    }

    fun selectAnnouncementChannel() {
        conversationType = "AnnouncementChannel"
        mvpView?.showAnnouncementsSelectedView()
    }

    /**
     * The caller passes the current values rather than relying on the stored fields. In edit mode
     * firstMessage is ignored.
     */
    fun submit(channelName: String, firstMessage: String?) {
        return if (editMode) {
            editChannel(channelName = channelName)
        } else {
            createChannel(
                    name = channelName,
                    type = conversationType,
                    firstMessage = firstMessage)
        }
    }

    /**
     * On success the screen closes. On error it stays open so the user can retry.
     */
    private fun editChannel(channelName: String) {
        mvpView?.setLoading(true)
        groupUseCase.editChannel(groupId = groupId, channelId = channelId!!, name = channelName)
                .compose(SchedulerUtils.ioToMain<Void>())
                .subscribeBy(
                        onComplete = {
                            mvpView?.setLoading(false)
                            mvpView?.closeScreen()
                        },
                        onError = {
                            mvpView?.setLoading(false)
                            mvpView?.showError()
                            Timber.e(it)
                        })
    }

    /**
     * The performance trace starts before the request but is stopped only on success, using the id
     * and type returned by the server. The analytics event records the requested type rather than
     * the returned one.
     */
    private fun createChannel(name: String, type: String, firstMessage: String?) {
        mvpView?.setLoading(true)
        remoteSource.startCreateGroupChannelTrace()
        groupUseCase.createChannel(groupId = groupId, topicName = name, channelType = type, firstMsg = firstMessage)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                        onSuccess = {
                            remoteSource.stopCreateGroupChannelTrace(groupId = groupId, channelId = it.id, type = it.type)
                            analytics.trackEvent(
                                    "created_topic", mapOf("group_id" to groupId, "conversation_type" to type))
                            mvpView?.setLoading(false)
                            mvpView?.navigateToChannel(it)
                        },
                        onError = {
                            mvpView?.setLoading(false)
                            mvpView?.showError()
                            Timber.e(it)
                        })
    }
}
