// Stands in for the kotlin-android-extensions synthetic views of layout/item_standings_team.xml.
package kotlinx.android.synthetic.main.item_standings_team.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selteza.flick.R

/**
 * Each getter searches the receiver's subtree on every read. Call it on the row root and keep the
 * result when it is used repeatedly.
 */
val View.standingsTeamPosition: TextView get() = findViewById(R.id.standingsTeamPosition)
val View.standingsTeamLogo: ImageView get() = findViewById(R.id.standingsTeamLogo)
val View.standingsTeamName: TextView get() = findViewById(R.id.standingsTeamName)
/**
 * The four column getters are separate lookups, one search per read, each cast to TextView at the
 * call site.
 */
val View.standingsTeamColumnOne: TextView get() = findViewById(R.id.standingsTeamColumnOne)
val View.standingsTeamColumnTwo: TextView get() = findViewById(R.id.standingsTeamColumnTwo)
val View.standingsTeamColumnThree: TextView get() = findViewById(R.id.standingsTeamColumnThree)
val View.standingsTeamColumnFour: TextView get() = findViewById(R.id.standingsTeamColumnFour)
