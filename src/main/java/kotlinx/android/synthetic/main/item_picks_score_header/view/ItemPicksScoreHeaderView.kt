// Stands in for the kotlin-android-extensions synthetic views of layout/item_picks_score_header.xml.
package kotlinx.android.synthetic.main.item_picks_score_header.view

import android.view.View
import android.widget.TextView
import com.selteza.flick.R

val View.picksScoreHeaderText: TextView get() = findViewById(R.id.picksScoreHeaderText)
