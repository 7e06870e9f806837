// Stands in for the kotlin-android-extensions synthetic views of layout/item_standings_two_column_header.xml.
package kotlinx.android.synthetic.main.item_standings_two_column_header.view

import android.view.View
import android.widget.TextView
import com.selteza.flick.R

/**
 * All three getters rerun findViewById from the receiver on each access. A missing id throws, and
 * a widget that is not a TextView fails the cast.
 */
val View.standingsTwoColHeaderText: TextView get() = findViewById(R.id.standingsTwoColHeaderText)
val View.standingsTwoColHeaderColumnOne: TextView get() = findViewById(R.id.standingsTwoColHeaderColumnOne)
val View.standingsTwoColHeaderColumnTwo: TextView get() = findViewById(R.id.standingsTwoColHeaderColumnTwo)
