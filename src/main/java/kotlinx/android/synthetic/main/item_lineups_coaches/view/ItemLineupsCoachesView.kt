// Stands in for the Kotlin Android Extensions synthetic properties of layout item_lineups_coaches.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.item_lineups_coaches.view

import android.view.View
import android.widget.TextView
import com.selteza.flick.R

val View.homeCoachName: TextView get() = findViewById(R.id.homeCoachName)
val View.awayCoachName: TextView get() = findViewById(R.id.awayCoachName)
