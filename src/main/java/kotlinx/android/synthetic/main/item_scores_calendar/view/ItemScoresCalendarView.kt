// Stands in for the kotlin-android-extensions synthetic views of layout/item_scores_calendar.xml.
package kotlinx.android.synthetic.main.item_scores_calendar.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.selteza.flick.R

/**
 * Each of the three getters runs its own findViewById from the receiver on each read. The declared
 * widget types must match the layout or the call site's cast throws.
 */
val View.scoresCalendarBackground: LinearLayout get() = findViewById(R.id.scoresCalendarBackground)
val View.scoresCalendarDay: TextView get() = findViewById(R.id.scoresCalendarDay)
val View.scoresCalendarDate: TextView get() = findViewById(R.id.scoresCalendarDate)
