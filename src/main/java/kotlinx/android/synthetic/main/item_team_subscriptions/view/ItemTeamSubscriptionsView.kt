// Stands in for the Kotlin Android Extensions synthetic properties of layout item_team_subscriptions.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.item_team_subscriptions.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selteza.flick.R

val View.teamIconImageView: ImageView get() = findViewById(R.id.teamIconImageView)
val View.teamCloseIconImageView: ImageView get() = findViewById(R.id.teamCloseIconImageView)
val View.teamSelectedCheck: ImageView get() = findViewById(R.id.teamSelectedCheck)
val View.teamNameTextView: TextView get() = findViewById(R.id.teamNameTextView)
