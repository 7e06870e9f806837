/*
 * Runs the home screen around UserHomeViewModel state. attachView starts two long-lived streams in
 * the base class's disposables. One mirrors the current user's avatar into preferences and the
 * navigation bar, and the other combines conversations with channel metadata into one unread flag.
 * Tab selection writes visibility for every FragmentKey into the view model and logs an analytics
 * event. Avatar upload and push-token registration are one-shot requests on the same disposables.
 */
package com.selteza.flick.features.userhome

import com.selteza.flick.data.model.entities.User
import com.selteza.flick.data.repository.AuthRepository
import com.selteza.flick.data.repository.ConversationRepository
import com.selteza.flick.data.repository.FileUploadRepository
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.UserGroupRepository
import com.selteza.flick.features.base.UserHomeItemPresenter
import com.selteza.flick.features.userhome.UserHomeViewModel.FragmentKey
import com.selteza.flick.retry.scheduler.SchedulerUtils
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.io.File

/**
 * Presenter of the home screen: the bottom tabs, the DM dot, the avatar in the navigation bar and
 * its upload, the push token and the group leaderboard.
 */
class UserHomePresenter(
    private val userHomeScreenState: UserHomeViewModel,
    private val userUseCase: FriendUserRepository,
    private val conversationUseCase: ConversationRepository,
    private val fileUseCase: FileUploadRepository,
    private val authUseCase: AuthRepository,
    groupUseCase: UserGroupRepository
) : UserHomeItemPresenter<UserHomeMvpView>(userHomeScreenState, userUseCase, groupUseCase) {

    /**
     * Preferences and analytics come from the user repository's data manager and are read once, at
     * construction.
     */
    private val preferences = userUseCase.dataManager.preferencesWrapper
    private val analytics = userUseCase.dataManager.analyticsWrapper

    override fun attachView(userHomeMvpView: UserHomeMvpView, mvpView: UserHomeMvpView) {
        super.attachView(userHomeMvpView, mvpView)
        mvpView.registerPushToken()
        // The cached avatar is shown at once, before the user stream emits; an empty cached value
        // is skipped.
        preferences.avatar.takeIf { it.isNotEmpty() }?.let { mvpView.setUserAvatarInNavbar(it) }
        // map { it!! } turns a null current user into a NullPointerException, which ends the
        // stream through onError and stops further avatar updates.
        getDisposables().add(userUseCase.observeCurrentUser().map { it!! }
            .compose(SchedulerUtils.ioToMain<User>())
            .subscribeBy(onError = { Timber.e(it) }) { user ->
                user.avatarURL?.takeIf { it.isNotEmpty() && it != preferences.avatar }?.let {
                    // Only a non-empty URL that differs from the cached one is stored and shown,
                    // so repeated emissions with the same avatar do nothing.
                    preferences.setAvatarUrl(it)
                    homeView?.setUserAvatarInNavbar(it)
                }
            })
        // Emits true when any conversation is unread against the lastOnline of its own metadata
        // entry; a conversation with no entry passes null. combineLatest emits nothing until both
        // streams have emitted once.
        getDisposables().add(Observables.combineLatest(
            conversationUseCase.observeConversations(), conversationUseCase.observeUserChannelMetadata())
            .map { (conversations, metadata) ->
                conversations.any { it.checkConversationUnread(metadata[it.id]?.lastOnline) }
            }
            .compose(SchedulerUtils.ioToMain<Boolean>())
            .subscribeBy(onError = { Timber.e(it) }) { homeView?.showDMState(it) })
    }

    fun getBooleanPreference(key: String, default: Boolean): Boolean = preferences.getFlag(key, default)

    fun selectTab(fragmentKey: FragmentKey) {
        // Every key is written, so exactly one fragment ends up visible: the selected key gets
        // true and all others false.
        FragmentKey.values().forEach { userHomeScreenState.updateFragmentVisibility(it, it == fragmentKey) }
        trackTabViewed(fragmentKey)
    }

    fun trackTabViewed(fragmentKey: FragmentKey) {
        // The event name comes from the lowercased enum name, so a constant named SCORES would log
        // "viewed_scores_tab"; renaming a constant changes the logged event.
        analytics.trackEvent("viewed_${fragmentKey.name.toLowerCase()}_tab")
    }

    fun openGroupLeaderboard() {
        // Does nothing when no data source is selected or the selected one has no group.
        userHomeScreenState.selectedDataSourceSubject.value?.group?.let {
            homeView?.navigateToGroupLeaderboard(it.id, it.name)
        }
    }

    fun registerPushToken(token: String) {
        // Failures are only logged; the user sees nothing.
        getDisposables().add(authUseCase.registerPushToken(token)
            .compose(SchedulerUtils.ioToMain<Void>())
            .subscribeBy(onError = { Timber.e(it) }))
    }

    /** The position in R.array.pick_photo: 0 takes a photo, any other picks one from the gallery. */
    fun onAvatarSourceChosen(which: Int) {
        if (which == 0) homeView?.takeCameraImage() else homeView?.chooseGalleryImage()
    }

    fun uploadAvatar(avatarFile: File) {
        // The spinner is cleared on both outcomes; on success this call does not set the navbar
        // avatar itself.
        homeView?.showProgress(true)
        // The upload is keyed by the userId stored in preferences.
        getDisposables().add(fileUseCase.uploadUserImage(avatarFile, preferences.userId)
            .compose(SchedulerUtils.ioToMain<Void>())
            .subscribeBy(onError = {
                Timber.e(it)
                homeView?.showProgress(false)
                homeView?.showGeneralError()
            }, onComplete = {
                homeView?.showProgress(false)
                analytics.trackEvent("add_avatar")
            }))
    }
}
