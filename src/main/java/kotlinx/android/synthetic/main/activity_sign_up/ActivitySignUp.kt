// Stands in for the kotlin-android-extensions synthetic views of layout/activity_sign_up.xml.
package kotlinx.android.synthetic.main.activity_sign_up

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.selteza.flick.R

/**
 * Typed view lookups for the sign-up screen, each calling Activity.findViewById on every read; the
 * sign-in and terms entries are plain TextViews, so they offer only TextView methods.
 */
val Activity.signUpLayout: LinearLayout get() = findViewById(R.id.signUpLayout)
val Activity.signUpWithPhoneButton: Button get() = findViewById(R.id.signUpWithPhoneButton)
val Activity.signInTextView: TextView get() = findViewById(R.id.signInTextView)
val Activity.signUpTermsTextView: TextView get() = findViewById(R.id.signUpTermsTextView)
