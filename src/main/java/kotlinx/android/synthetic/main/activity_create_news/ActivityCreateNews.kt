// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_create_news.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.activity_create_news

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selteza.flick.R

val Activity.createNewsLayout: ConstraintLayout get() = findViewById(R.id.createNewsLayout)
val Activity.newsLinkEditText: EditText get() = findViewById(R.id.newsLinkEditText)
val Activity.createNewsButton: Button get() = findViewById(R.id.createNewsButton)
val Activity.errorMessageTextView: TextView get() = findViewById(R.id.errorMessageTextView)
