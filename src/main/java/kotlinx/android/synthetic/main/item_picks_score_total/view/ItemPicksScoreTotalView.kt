// Stands in for the kotlin-android-extensions synthetic views of layout/item_picks_score_total.xml.
package kotlinx.android.synthetic.main.item_picks_score_total.view

import android.view.View
import android.widget.TextView
import com.selteza.flick.R

val View.picksScoreTotalPointsField: TextView get() = findViewById(R.id.picksScoreTotalPointsField)
