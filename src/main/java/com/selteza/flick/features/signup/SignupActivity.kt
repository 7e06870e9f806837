/*
 * Hosts the sign-up screen and carries out the navigation and dialogs its presenter asks for.
 * Buttons and the bottom sheet pass clicks to the presenter, which chooses a sign-in method. Each
 * provider method launches the authentication UI limited to that one provider, under one shared
 * request code. onActivityResult reads the result and hands the presenter either the signed-in
 * user or the error response. The presenter is injected and attached in onCreate and detached in
 * onDestroy.
 */
package com.selteza.flick.features.signup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.app.TaskStackBuilder
import com.afollestad.materialdialogs.MaterialDialog
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.selteza.flick.R
import com.selteza.flick.features.base.BaseActivity
import com.selteza.flick.features.globalcontests.GlobalContestActivity
import com.selteza.flick.features.launch.LaunchActivity
import com.selteza.flick.features.userhome.UserHomeActivity
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.datetime.fromHtml
import com.google.firebase.auth.FirebaseAuth
import kotlinx.android.synthetic.main.activity_sign_up.*

class SignupActivity : BaseActivity(), SignupMvpView {

    companion object {
        /**
         * The same request code is used by all three provider launches, and onActivityResult
         * ignores results with any other code.
         */
        private const val RC_SIGN_IN = 123

        fun createIntent(context: Context): Intent {
            return Intent(context, SignupActivity::class.java)
        }
    }

    // Assigned by component injection in onCreate; reading it before that throws.
    lateinit var presenter: SignUpPresenter

    override fun getLayoutResId(): Int {
        return R.layout.activity_sign_up
    }

    override fun rootView(): View {
        return signUpLayout
    }

    override fun navigateToEditProfileScreen() {
        // Finishing before starting the next screen keeps sign-up off the back stack.
        finish()
        startActivity(SetUserProfileActivity.createIntent(this, false))
    }

    override fun navigateToFirebaseEmailSignUp() {
        // Email sign-in asks for no name, and the builder disallows creating new email accounts.
        val emailPasswordAuthProvider = AuthUI.IdpConfig.EmailBuilder()
            .setRequireName(false)
            .setAllowNewEmailAccounts(false)
            .build()

        startActivityForResult(buildAuthUiIntent(listOf(emailPasswordAuthProvider)), RC_SIGN_IN)
    }

    override fun navigateToFirebaseGoogleSignUp() {
        val googleProvider = AuthUI.IdpConfig.GoogleBuilder().build()

        startActivityForResult(buildAuthUiIntent(listOf(googleProvider)), RC_SIGN_IN)
    }

    override fun navigateToFirebasePhoneNumberSignUp() {
        val providers =
            listOf(AuthUI.IdpConfig.PhoneBuilder().build())

        startActivityForResult(buildAuthUiIntent(providers), RC_SIGN_IN)
    }

    override fun navigateToGlobalContest(contestId: String, challengerId: String) {
        // The stack puts user home under the contest screen, so backing out of the contest lands
        // on home instead of the finished sign-up screen.
        finish()

        val taskStackBuilder = TaskStackBuilder.create(this)
        taskStackBuilder.addNextIntent(UserHomeActivity.createIntent(this, sourceId = null))
        taskStackBuilder.addNextIntent(
            GlobalContestActivity.createContestIntent(
                context = this,
                contestId = contestId,
                coverageId = challengerId
            )
        )
        taskStackBuilder.startActivities()
    }

    // groupIdJoined may be null and is passed through unchanged as the source id.
    override fun navigateToHomeScreen(groupIdJoined: String?) {
        finish()
        startActivity(UserHomeActivity.createIntent(this, sourceId = groupIdJoined))
    }

    override fun navigateToLaunchScreen() {
        finish()
        startActivity(LaunchActivity.createIntent(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_IN) {
            // Progress is hidden for every result of this request, cancellation included, before
            // branching.
            showProgress(false)

            when (resultCode) {
                Activity.RESULT_OK -> {
                    // Successfully signed in
                    val firebaseUser = FirebaseAuth.getInstance().currentUser
                    presenter.onUserSignedIn(firebaseUser)
                }
                Activity.RESULT_CANCELED -> {
                    // Nothing to do when the sign in flow was cancelled
                }
                else -> {
                    // Sign in unsuccessful
                    // Check response for error code
                    val response = IdpResponse.fromResultIntent(data)
                    presenter.handleSignInError(response)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before any use of presenter below, because the field is lateinit.
        activityComponent().inject(this)

        signUpWithPhoneButton.setOnClickListener {
            presenter.onPhoneSignUpClick()
        }

        signInTextView.setOnClickListener {
            presenter.onSignInClick()
        }

        setupLegalText()

        // The presenter is attached only after listeners and text are set up.
        presenter.attachView(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showSignInBottomSheetDialog() {
        // Method references route the sheet's three choices to the same presenter handlers used
        // elsewhere, so phone sign-up from the sheet matches the phone button.
        val signUpBottomSheet = SignUpBottomSheet(
            onClickSignUpWithPhoneNumber = this::onClickSignUpWithPhoneNumber,
            onClickSignUpWithGoogle = this::onClickSignUpWithGoogle,
            onClickSignUpWithEmail = this::onClickSignUpWithEmail
        )

        signUpBottomSheet.show(
            supportFragmentManager,
            "signInBottomSheet"
        )
    }

    private fun onClickSignUpWithPhoneNumber() {
        presenter.onPhoneSignUpClick()
    }

    private fun onClickSignUpWithGoogle() {
        presenter.onGoogleSignUpClick()
    }

    private fun onClickSignUpWithEmail() {
        presenter.onEmailSignUpClick()
    }

    override fun showSignUpMethodNotAvailableDialog() {
        // Only a positive button is configured, with no callback attached, so the dialog just
        // informs.
        val materialDialog = MaterialDialog.Builder(this)
            .title(R.string.sign_up_method_not_available_dialog_title)
            .content(R.string.sign_up_method_not_available_dialog_content)
            .positiveText(R.string.ok)
            .positiveColor(getColorCompat(R.color.flick_brand_color_1))

        materialDialog.show()
    }

    private fun buildAuthUiIntent(signUpProviders: List<AuthUI.IdpConfig>): Intent {

        // Smart Lock is disabled, so credentials are not saved or suggested through it.
        return AuthUI.getInstance()
            .createSignInIntentBuilder()
            .setAvailableProviders(signUpProviders)
            .setLogo(R.drawable.ic_logo)
            .setTheme(R.style.FirebaseSignupTheme)
            .setIsSmartLockEnabled(false)
            .build()
    }

    // HTML string resources become styled text. LinkMovementMethod makes links in the terms text
    // clickable, and trim removes whitespace left at the ends after conversion.
    private fun setupLegalText() {
        val htmlDescription = getString(R.string.sign_up_privacy_policy_html)
        val styledText = htmlDescription.fromHtml()

        signUpTermsTextView.movementMethod = LinkMovementMethod.getInstance()
        signUpTermsTextView.text = styledText.trim()

        val htmlSignInText = getString(R.string.sign_in_underlined)
        val signInSpannedText = htmlSignInText.fromHtml()
        signInTextView?.text = signInSpannedText.trim()
    }
}
