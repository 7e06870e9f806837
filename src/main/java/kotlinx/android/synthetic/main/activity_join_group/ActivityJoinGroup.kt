// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_join_group.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.activity_join_group

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.selteza.flick.R

val Activity.joinGroupView: CardView get() = findViewById(R.id.joinGroupView)
val Activity.closeImageView: ImageView get() = findViewById(R.id.closeImageView)
val Activity.joinGroupBtn: Button get() = findViewById(R.id.joinGroupBtn)
val Activity.enterJoinCodeEditText: EditText get() = findViewById(R.id.enterJoinCodeEditText)
val Activity.errorMessageTextView: TextView get() = findViewById(R.id.errorMessageTextView)
