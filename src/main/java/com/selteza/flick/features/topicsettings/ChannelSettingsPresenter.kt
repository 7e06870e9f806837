/*
 * Drives a channel's settings screen. attachView reads the group and channel ids from the view and
 * starts one combined subscription over the group, the channel and the notification-subscription
 * state. Each emission stores those values and resubscribes to a permissions stream built from the
 * group's roles and the current member. Each permissions emission replaces the cached permission
 * list and calls bindChannelSettings, which tells the view whether delete and edit are allowed and
 * sets the notification toggle. Delete, edit and notification toggling are user actions reported
 * back through loading state, errors, navigation and analytics events.
 */
package com.selteza.flick.features.topicsettings

import com.selteza.flick.data.di.AppPreferences
import com.selteza.flick.data.model.entities.Channel
import com.selteza.flick.data.model.entities.Group
import com.selteza.flick.data.model.entities.Member
import com.selteza.flick.data.model.entities.Role
import com.selteza.flick.data.remote.AnalyticsTracker
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.data.repository.GroupRoleManager
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.datetime.isWithinLastHours
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy

class ChannelSettingsPresenter constructor(private val groupUseCase: UserGroupRepository,
                                           private val permissionsUseCase: GroupRoleManager) : BasePresenter<ChannelSettingsMvpView>() {
    /**
     * Set only in attachView, so calling any action before attach throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var channelId: String
    private lateinit var groupId: String
    private val sessionRepository: AppPreferences = groupUseCase.dataManager.preferencesWrapper
    private val analyticsTracker: AnalyticsTracker = groupUseCase.dataManager.analyticsWrapper
    /**
     * Holds the permission strings from the latest permissions emission. It is empty until the
     * first one arrives, so until then only creator rights apply.
     */
    private val permissions = mutableListOf<String>()

    private var group: Group? = null
    private var channel: Channel? = null
    /**
     * Holds the last subscription state from the stream. updateNotifications uses it to put the
     * toggle back when a change fails.
     */
    private var manageNotifications: Boolean = false
    /**
     * Kept so that a new permissions subscription can replace the previous one instead of piling
     * up beside it.
     */
    private var permissionsDisposable: Disposable? = null

    override fun attachView(mvpView: ChannelSettingsMvpView) {
        super.attachView(mvpView)
        // The !! throws a NullPointerException if the view has no id, before any loading starts.
        groupId = mvpView.groupId()!!
        channelId = mvpView.channelId()!!
        loadTopicDetails()
    }

    /**
     * Does nothing while channel is still null, that is, before the first combined emission.
     */
    private fun bindChannelSettings() {
        val userId = sessionRepository.userId

        channel?.let { currentChannel ->
            // The type-specific branches grant nothing beyond the permission checks below
            when {
                currentChannel.type == "PostGame" && currentChannel.linkedMatch?.endDate().isWithinLastHours(2) -> {
                }
                currentChannel.type == "PreGame" -> {
                }
                currentChannel.type == "LiveChannel" -> {
                    currentChannel.linkedMatch?.let {
                    }
                }
            }

            // Either the role permission or being the creator is enough. For example, a creator
            // with no permissions still gets canEdit and hasDelete set to true.
            val canEdit = permissions.contains("edit_topic") ||
                    userId == currentChannel.creatorId
            val hasDelete = permissions.contains("delete_topic") ||
                    userId == currentChannel.creatorId

            mvpView?.showChannelSettings(hasDelete, canEdit)
            mvpView?.setManageNotificationsToggle(manageNotifications)
        }
    }


    private fun loadTopicDetails() {
        mvpView?.setLoading(true)

        val group = groupUseCase.getGroup(groupId)
        val channel = groupUseCase.observeChannel(groupId, channelId)
        val subscribedForNotifications = groupUseCase.observeNotificationSubscribed(groupId, channelId)
        // combineLatest emits only once all three sources have emitted, then again on any later
        // change. So each channel or subscription update reloads permissions.
        val observable = Observables.combineLatest(group, channel, subscribedForNotifications)
                .compose(SchedulerUtils.ioToMain())

        // Any error from the three sources ends the screen by navigating home.
        compositeDisposable.add(observable.subscribeBy(
                onError = {
                    mvpView?.apply {
                        showError()
                        setLoading(false)
                        navigateToHomeScreen()
                    }
                }, onNext = {
            manageNotifications = it.third
            this.group = it.first
            this.channel = it.second
            loadPermissions()
            mvpView?.displayTopicDetails(it.first, it.second.name ?: "")
        }
        ))
    }

    private fun loadPermissions() {
        val groupPermissionsObservable = permissionsUseCase.getGroupRoles(groupId)
        val memberObservable = groupUseCase.observeMember(groupId, sessionRepository.userId)
        // getMemberPermissions takes the member first and the roles second, the reverse of the
        // combine order.
        val permissionsObservable = Observable.combineLatest(groupPermissionsObservable, memberObservable,
                BiFunction<List<Role>, Member, List<String>> { t1, t2 -> permissionsUseCase.getMemberPermissions(t2, t1) })
                .compose(SchedulerUtils.ioToMain())

        // CompositeDisposable.remove also disposes the old subscription, so only one permissions
        // stream stays active.
        permissionsDisposable?.let { compositeDisposable.remove(it) }
        // On error the view is still bound, using whatever permissions were cached before.
        permissionsDisposable = permissionsObservable.subscribeBy(
                onError = {
                    mvpView?.setLoading(false)
                    bindChannelSettings()
                }, onNext = {
            permissions.apply {
                // Clearing first makes the list match the latest emission exactly, so revoked
                // permissions disappear.
                clear()
                addAll(it)
            }
            mvpView?.setLoading(false)
            bindChannelSettings()
        }
        ).also { compositeDisposable.add(it) }
    }

    fun deleteChannel() {
        mvpView?.setLoading(true)
        val deleteCompletable = groupUseCase.deleteChannel(groupId, channelId)
                .compose(SchedulerUtils.ioToMain<Void>())
        // On success the view navigates home without clearing loading. On error it shows the error
        // and clears loading.
        deleteCompletable.subscribeBy(
                onError = {
                    mvpView?.apply {
                        showError()
                        setLoading(false)
                    }
                },
                onComplete = {
                    mvpView?.navigateToHomeScreen()
                })
    }

    fun confirmDeleteChannel() {
        // Falls back to an empty name if the channel has not been loaded.
        mvpView?.showConfirmDeleteChannelDialog(channel?.name ?: "")
    }

    fun editChannel() = mvpView?.navigateToEditChannelScreen(groupId, channelId)

    fun updateNotifications(enabled: Boolean) {
        mvpView?.setLoading(true)
        // true unmutes and false mutes. The toggle state itself is updated through the
        // subscription stream, not here.
        val toggleCompletable = when (enabled) {
            true -> groupUseCase.unmuteChannelNotifications(groupId, channelId)
            false -> groupUseCase.muteChannel(groupId, channelId)
        }.compose(SchedulerUtils.ioToMain<Void>())

        toggleCompletable.subscribeBy(onComplete = {
            mvpView?.setLoading(false)

            val channelName = channel?.name ?: "none"
            val channelType = channel?.type ?: "none"
            val groupName = group?.name ?: "none"

            when (enabled) {
                // Missing names are sent as "none" rather than null, so every event carries all
                // five keys.
                true -> analyticsTracker.trackEvent("toggled_on_notif", mapOf("group_id" to groupId,
                        "topic_id" to channelId,
                        "group_name" to groupName,
                        "topic_name" to channelName,
                        "topic_type" to channelType))

                false -> analyticsTracker.trackEvent("toggled_off_notif", mapOf("group_id" to groupId,
                        "topic_id" to channelId,
                        "group_name" to groupName,
                        "topic_name" to channelName,
                        "topic_type" to channelType))
            }
        }, onError = {
            mvpView?.apply {
                setLoading(false)
                // Resets the switch to the last streamed state, undoing the user's change that
                // failed.
                setManageNotificationsToggle(manageNotifications)
                showError()
            }
        }
        )
    }
}
