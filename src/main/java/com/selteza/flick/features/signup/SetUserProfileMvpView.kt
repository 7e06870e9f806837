/*
 * Declares what the profile form's presenter reads from and drives on its screen: the name and bio
 * counters, the submit state, the sportsbook selector and the navigation after saving.
 */
package com.selteza.flick.features.signup

import com.selteza.flick.features.base.MvpView

interface SetUserProfileMvpView : MvpView {
    /**
     * The presenter reads this on back to decide whether to close the selector or let the system
     * handle back.
     */
    var isDisplayingSportsbookSelect: Boolean
    val isEditMode: Boolean
    fun clearFocusHideKeyboard()
    fun displaySportsbookSelection(locallySelectedSportsBookId: String?)
    fun enableChooseSportsbookButton(enabled: Boolean)
    fun getAdId(): String
    fun hideSportsbookSelect()
    fun nativeOnBackPressed()
    fun navigateToFavouriteTeamSplashScreen()
    fun navigateToProfileFragment()
    fun registerPushToken()
    fun removeKeyboard()
    fun showEditMode(userName: String, userBio: String)
    fun showExpiredLinkError()
    fun showNotSubmittable()
    fun showSubmittable()
    fun updateDisplayedUserSportsBook(sportsBookName: String)
    fun updateUserBioCharacters(userBioCharactersCount: Int, isSubmittable: Boolean)
    fun updateUserNameCharacters(userNameCharactersCount: Int, isSubmittable: Boolean)
}
