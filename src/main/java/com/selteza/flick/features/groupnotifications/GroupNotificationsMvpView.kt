package com.selteza.flick.features.groupnotifications


import com.selteza.flick.features.base.MvpView

/**
 * Mute or unmute all of a group's channels.
 */
interface GroupNotificationsMvpView : MvpView {

    var groupId: String
    fun showMutedView()
    fun showNotificationsOnView()
    fun showAppSettings(shouldShow: Boolean)
    fun navigateToNotificationSettings()
    fun showNoInternet() = showError()
}
