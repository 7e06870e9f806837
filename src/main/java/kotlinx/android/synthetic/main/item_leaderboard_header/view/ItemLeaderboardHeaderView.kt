// Stands in for the kotlin-android-extensions synthetic views of layout/item_leaderboard_header.xml.
package kotlinx.android.synthetic.main.item_leaderboard_header.view

import android.view.View
import android.widget.TextView
import com.selteza.flick.R

val View.top100TextView: TextView get() = findViewById(R.id.top100TextView)
val View.top100DateTextView: TextView get() = findViewById(R.id.top100DateTextView)
