/*
 * Declares what the signup screen does on request: it opens the email, Google or phone-number
 * sign-up flows, profile editing, home, launch or a global contest, and it shows sign-in and
 * unavailable-method dialogs.
 */
package com.selteza.flick.features.signup

import com.selteza.flick.features.base.MvpView

interface SignupMvpView : MvpView {
    fun navigateToEditProfileScreen()
    fun navigateToFirebaseEmailSignUp()
    fun navigateToFirebaseGoogleSignUp()
    fun navigateToFirebasePhoneNumberSignUp()
    fun navigateToGlobalContest(contestId: String, challengerId: String)
    fun navigateToHomeScreen(groupIdJoined: String?)
    fun navigateToLaunchScreen()
    fun showSignInBottomSheetDialog()
    fun showSignUpMethodNotAvailableDialog()
}
