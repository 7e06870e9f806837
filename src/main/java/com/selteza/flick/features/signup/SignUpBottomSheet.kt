/*
 * Shows a bottom sheet of sign-up choices whose tap actions are handed in by the creator as
 * constructor callbacks, each defaulting to a no-op. onCreateView inflates the sheet's layout, and
 * onViewCreated then fills in the privacy and terms text and wires the buttons. A sheet restored
 * from saved state closes itself in onCreate, because the callbacks are not saved with it.
 */
package com.selteza.flick.features.signup

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selteza.flick.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selteza.flick.datetime.fromHtml
import kotlinx.android.synthetic.main.bottom_sheet_signup.*

class SignUpBottomSheet(
    private val onClickSignUpWithPhoneNumber: () -> Unit = {},
    private val onClickSignUpWithGoogle: () -> Unit = {},
    private val onClickSignUpWithEmail: () -> Unit = {}
) : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rebuilt by the system without the activity's callbacks: close, and the user opens it again.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val privacyTermsHtml = getString(R.string.sign_up_privacy_policy_html)
        val privacyTermsSpanned = privacyTermsHtml.fromHtml()

        // LinkMovementMethod is what makes the link spans produced from the HTML string respond to
        // taps; without it, they would render but do nothing.
        signUpBottomSheetPrivacyTermsTextView.movementMethod = LinkMovementMethod.getInstance()
        // trim() drops leading and trailing whitespace from the converted text, so the label does
        // not start or end with blank lines.
        signUpBottomSheetPrivacyTermsTextView.text = privacyTermsSpanned.trim()

        signUpBottomSheetDownArrowImageView.setOnClickListener {
            dismiss()
        }
        // Each button only forwards to its callback, so a sheet built without arguments shows the
        // buttons but reacts to none of them.
        signInBottomSheetPhoneImageView.setOnClickListener { onClickSignUpWithPhoneNumber() }
        signInBottomSheetGoogleImageView.setOnClickListener { onClickSignUpWithGoogle() }
        signInBottomSheetEmailImageView.setOnClickListener { onClickSignUpWithEmail() }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_signup, container, false)
    }
}
