// Stands in for the kotlin-android-extensions synthetic views of layout/item_picks_score_player.xml.
package kotlinx.android.synthetic.main.item_picks_score_player.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selteza.flick.R

/**
 * Typed as plain View, so any widget under this id satisfies it, and no cast can fail. Only View
 * members such as visibility and background are available without a cast.
 */
val View.pickScoreMultiplierStripe: View get() = findViewById(R.id.pickScoreMultiplierStripe)
/**
 * Each read repeats the findViewById search from the receiver. Reading several of these in one
 * bind means one search per read, not one per item.
 */
val View.pickScoreTeamLogo: ImageView get() = findViewById(R.id.pickScoreTeamLogo)
val View.pickScoreNameText: TextView get() = findViewById(R.id.pickScoreNameText)
val View.pickScorePositionText: TextView get() = findViewById(R.id.pickScorePositionText)
val View.picksScorePlayerStatusText: TextView get() = findViewById(R.id.picksScorePlayerStatusText)
val View.picksMultiplierIndicator: TextView get() = findViewById(R.id.picksMultiplierIndicator)
val View.picksScorePlayerPoints: TextView get() = findViewById(R.id.picksScorePlayerPoints)
val View.picksScoreHandicap: TextView get() = findViewById(R.id.picksScoreHandicap)
val View.picksScorePlayerTotal: TextView get() = findViewById(R.id.picksScorePlayerTotal)
