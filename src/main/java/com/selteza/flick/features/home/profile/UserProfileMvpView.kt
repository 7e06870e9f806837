/*
 * Lists what the profile page must do when asked: show name, phone, email and avatar, show the
 * supporting option, start feedback, and open two screens.
 */
package com.selteza.flick.features.home.profile

import com.selteza.flick.features.base.MvpView

/** The profile page of the home screen. */
interface UserProfileMvpView : MvpView {
    fun giveFeedback()
    fun navigateToEditProfileScreen()
    fun navigateToSupportingScreen()
    fun showSupportingOption(hasSupportedGroups: Boolean)
    fun showUserDetails(userFullName: String, userPhone: String, userEmail: String)
    fun updateAvatar(avatarUrl: String)
}
