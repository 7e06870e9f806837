/*
 * Runs the sign-up screen's logic between the view and the auth and user repositories. A sign-up
 * tap turns loading on, logs an analytics event and asks the view to start a sign-in flow. A
 * signed-in Firebase user goes through onUserSignedIn, which takes its provider and email domain
 * into fetchUser. An existing user record completes sign-in and goes to the launch screen. A
 * missing record goes to handleProviderResult, which either starts a new profile or signs out and
 * shows a dialog. All view calls go through the nullable mvpView, so they do nothing while no view
 * is attached.
 */
package com.selteza.flick.features.signup

import com.firebase.ui.auth.ErrorCodes
import com.firebase.ui.auth.IdpResponse
import com.selteza.flick.R
import com.selteza.flick.data.model.entities.User
import com.selteza.flick.data.remote.AuthWrapper
import com.selteza.flick.data.repository.AuthRepository
import com.selteza.flick.data.repository.FriendUserRepository
import com.selteza.flick.data.repository.GroupInviteRepository
import com.selteza.flick.data.repository.GroupRepository
import com.selteza.flick.features.base.BasePresenter
import com.selteza.flick.retry.scheduler.SchedulerUtils
import com.google.firebase.auth.FirebaseUser
import io.reactivex.rxkotlin.subscribeBy

class SignUpPresenter(
    private val signupUseCase: AuthRepository,
    private val userUseCase: FriendUserRepository,
    publicGroupUseCase: GroupRepository,
    linkingUseCase: GroupInviteRepository
) : BasePresenter<SignupMvpView>() {

    /**
     * Taken once, at construction, from the auth repository's data manager; used by the click
     * handlers and the rejection path.
     */
    private val analytics = signupUseCase.getDataManager().analyticsWrapper

    private fun onUserLoaded(user: User, provider: String) {
        signupUseCase.onSignupSuccess(user.id, provider)
        signupUseCase.setUserName(user.name!!)
        mvpView?.navigateToLaunchScreen()
    }

    /**
     * A missing user record (getUser's null check fails) is treated as a new account and goes to
     * the sign-up check; any other failure shows the generic error.
     */
    private fun fetchUser(uid: String, provider: String, emailPrefix: String) {
        mvpView?.showLoading(true)
        // The subscription is stored in compositeDisposable, which it shares with the base
        // presenter.
        compositeDisposable.add(
            userUseCase.getUser(uid)
                .compose(SchedulerUtils.ioToMain())
                .subscribeBy(
                    onSuccess = { onUserLoaded(it, provider) },
                    onError = {
                        if (it is NullPointerException) {
                            // Loading is still on at this point, and handleProviderResult turns it
                            // off.
                            handleProviderResult(uid, provider, emailPrefix)
                        } else {
                            mvpView?.showLoading(false)
                            mvpView?.showGeneralError()
                        }
                    }
                )
        )
    }

    private fun handleProviderResult(uid: String, provider: String, emailPrefix: String) {
        // New accounts are only accepted from phone sign-up, or from Google when the email domain is listed
        val allowSignup = provider == "phone" || (provider == "google.com" && AuthWrapper.allowedDomains.contains(emailPrefix))

        mvpView?.showLoading(false)

        if (allowSignup) {
            signupUseCase.onSignupSuccess(uid, provider)
            mvpView?.navigateToEditProfileScreen()
        } else {
            // Before the dialog is shown, the rejected session is signed out and the failure is
            // logged with the provider type.
            signupUseCase.signOut()
            analytics.trackEvent(
                "signup_failure",
                mapOf("reason" to "invalid_new_account_provider", "type" to provider)
            )
            mvpView?.showSignUpMethodNotAvailableDialog()
        }
    }

    /**
     * Loading is turned on before the external flow is launched, and this presenter does not turn
     * it off again on this path.
     */
    fun onEmailSignUpClick() {
        mvpView?.showLoading(true)
        analytics.trackEvent("signup_btn_tapped", mapOf("source" to "email"))
        mvpView?.navigateToFirebaseEmailSignUp()
    }

    fun onGoogleSignUpClick() {
        mvpView?.showLoading(true)
        analytics.trackEvent("signup_btn_tapped", mapOf("source" to "google"))
        mvpView?.navigateToFirebaseGoogleSignUp()
    }

    fun onPhoneSignUpClick() {
        mvpView?.showLoading(true)
        analytics.trackEvent("signup_btn_tapped", mapOf("source" to "phone"))
        mvpView?.navigateToFirebasePhoneNumberSignUp()
    }

    fun onSignInClick() {
        mvpView?.showSignInBottomSheetDialog()
    }

    /**
     * The error code is null when no response is passed, or when it carries no error, and both
     * cases fall to the generic message.
     */
    fun handleSignInError(response: IdpResponse? = null) {
        val errorType = response?.error?.errorCode

        when (errorType) {
            ErrorCodes.NO_NETWORK -> mvpView?.showGeneralError(R.string.error_no_connection)
            else -> mvpView?.showGeneralError()
        }
    }

    fun onUserSignedIn(firebaseUser: FirebaseUser?) {
        if (firebaseUser != null) {
            val user = firebaseUser
            // The "firebase" entry is skipped in favour of the real sign-in provider. For example,
            // ids ["firebase", "google.com"] give "google.com", while a list holding only
            // "firebase" gives "unknown".
            val nonFirebaseProvider = user.providerData.map { it.providerId }.firstOrNull { it != "firebase" } ?: "unknown"

            val emailDomain = user.email?.substringAfterLast('@', "") ?: ""

            fetchUser(user.uid, nonFirebaseProvider, emailDomain)
            return
        }
        // A null user counts as a failed sign-in, and with no response it always shows the generic
        // error.
        handleSignInError()
    }
}
