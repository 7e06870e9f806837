// Stands in for the Kotlin Android Extensions synthetic properties of layout item_lineups_formation.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.item_lineups_formation.view

import android.view.View
import android.widget.TextView
import com.selteza.flick.R

val View.homeFormation: TextView get() = findViewById(R.id.homeFormation)
val View.awayFormation: TextView get() = findViewById(R.id.awayFormation)
