// Stands in for the kotlin-android-extensions synthetic views of layout/item_select_flick_picks_player.xml.
package kotlinx.android.synthetic.main.item_select_flick_picks_player.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selteza.flick.R

/**
 * Declared LinearLayout, so the layout's view with this id must be a LinearLayout or subclass.
 * Each read repeats the findViewById search from the receiver.
 */
val View.selectFlickPickPlayerLayout: LinearLayout get() = findViewById(R.id.selectFlickPickPlayerLayout)
val View.selectFlickPickTeamLogo: ImageView get() = findViewById(R.id.selectFlickPickTeamLogo)
val View.selectFlickPickNameText: TextView get() = findViewById(R.id.selectFlickPickNameText)
val View.selectFlickPickPositionText: TextView get() = findViewById(R.id.selectFlickPickPositionText)
val View.selectFlickPickStatusCodeText: TextView get() = findViewById(R.id.selectFlickPickStatusCodeText)
/**
 * Like the other getters here it is recomputed on every access; keep the result when setting text
 * and colour on the same view.
 */
val View.selectFlickPicksPlayerProj: TextView get() = findViewById(R.id.selectFlickPicksPlayerProj)
val View.selectFlickPicksPlayerHandicap: TextView get() = findViewById(R.id.selectFlickPicksPlayerHandicap)
