// Stands in for the kotlin-android-extensions synthetic views of layout/bottom_sheet_signup.xml.
package kotlinx.android.synthetic.main.bottom_sheet_signup

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.selteza.flick.R

/**
 * Typed view lookups for the sign-up bottom sheet, read through the fragment's root view. Each
 * calls requireView(), which throws IllegalStateException when the fragment has no view, so reads
 * belong between onCreateView returning and onDestroyView.
 */
val Fragment.signUpBottomSheetPrivacyTermsTextView: TextView get() = requireView().findViewById(R.id.signUpBottomSheetPrivacyTermsTextView)
val Fragment.signUpBottomSheetDownArrowImageView: ImageView get() = requireView().findViewById(R.id.signUpBottomSheetDownArrowImageView)
val Fragment.signInBottomSheetPhoneImageView: ImageView get() = requireView().findViewById(R.id.signInBottomSheetPhoneImageView)
val Fragment.signInBottomSheetGoogleImageView: ImageView get() = requireView().findViewById(R.id.signInBottomSheetGoogleImageView)
val Fragment.signInBottomSheetEmailImageView: ImageView get() = requireView().findViewById(R.id.signInBottomSheetEmailImageView)
