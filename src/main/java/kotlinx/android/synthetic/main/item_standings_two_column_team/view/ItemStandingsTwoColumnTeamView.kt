// Stands in for the kotlin-android-extensions synthetic views of layout/item_standings_two_column_team.xml.
package kotlinx.android.synthetic.main.item_standings_two_column_team.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selteza.flick.R

/**
 * Each read repeats the findViewById search from the receiver; the row root is the expected
 * receiver.
 */
val View.standingsTwoColTeamPosition: TextView get() = findViewById(R.id.standingsTwoColTeamPosition)
/**
 * Declared ImageView; a different class under this id throws ClassCastException when read.
 */
val View.standingsTwoColTeamLogo: ImageView get() = findViewById(R.id.standingsTwoColTeamLogo)
val View.standingsTwoColTeamName: TextView get() = findViewById(R.id.standingsTwoColTeamName)
val View.standingsTwoColTeamColumnOne: TextView get() = findViewById(R.id.standingsTwoColTeamColumnOne)
val View.standingsTwoColTeamColumnTwo: TextView get() = findViewById(R.id.standingsTwoColTeamColumnTwo)
