/*
 * Screen calls the avatar presenter uses to start the pickers, read the joined group and go home.
 */
package com.selteza.flick.features.signup

import com.selteza.flick.features.base.MvpView

interface SetAvatarMvpView : MvpView {
    fun takeCameraImage()
    fun chooseGalleryImage()
    fun navigateToHomeScreen(groupIdJoined: String?)
    fun getJoinedGroupId(): String?
    fun showErrorMessage()
}
