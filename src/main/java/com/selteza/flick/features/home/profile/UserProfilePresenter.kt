/*
 * Supplies the profile screen with user data and handles its taps. Attaching a view starts a
 * combined subscription of avatar URL and supported groups. It also pushes name and contact
 * details once. Tap handlers forward straight to the view, and feature flags are read and written
 * through the data manager's preferences wrapper.
 */
package com.selteza.flick.features.home.profile

import com.selteza.flick.data.repository.SupportedGroupRepository
import com.selteza.flick.features.base.BasePresenter
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.subscribeBy

class UserProfilePresenter constructor(
    private val subscriptionUseCase: SupportedGroupRepository
) : BasePresenter<UserProfileMvpView>() {

    private val userPreferences = subscriptionUseCase.getDataManager().preferencesWrapper

    /**
     * combineLatest emits only after both the avatar and the groups have emitted, then re-emits
     * the latest pair whenever either changes. After an error, the stream is logged and ends.
     */
    private fun bindProfileStreams() {
        compositeDisposable.add(
            Observables.combineLatest(
                userPreferences.avatarUrl,
                subscriptionUseCase.getSupportedGroups()
            ).subscribeBy(
                onError = ErrorLogger,
                onNext = {
                    mvpView?.updateAvatar(it.first)
                    mvpView?.showSupportingOption(it.second.isNotEmpty())
                }
            )
        )

        // These details are read once per attach, so changes made while attached show only after
        // the next start.
        mvpView?.showUserDetails(userPreferences.userName, userPreferences.phoneNumber, userPreferences.userEmail)

    }

    override fun attachView(mvpView: UserProfileMvpView) {
        super.attachView(mvpView)
        bindProfileStreams()
    }

    fun onFeedbackClicked() {
        mvpView?.giveFeedback()
    }

    fun onEditProfileClicked() {
        mvpView?.navigateToEditProfileScreen()
    }

    fun onSupportingClicked() {
        mvpView?.navigateToSupportingScreen()
    }

    fun isFeatureFlagEnabled(key: String): Boolean {
        // Flags that were never stored read as on, the default the home screens act on.
        return userPreferences.getFlag(key, true)
    }

    /**
     * This stores the flag at once. It has no effect on an open screen's switches until the
     * fragment's view is created again.
     */
    fun setFeatureFlag(key: String, value: Boolean) {
        userPreferences.putFlag(key, value)
    }
}
