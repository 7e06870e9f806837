// Stands in for the kotlin-android-extensions synthetic views of layout/item_scores_fixture.xml.
package kotlinx.android.synthetic.main.item_scores_fixture.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selteza.flick.R

/**
 * Every read repeats the search from the receiver. Binding all twelve views of a fixture row means
 * twelve searches unless the results are kept.
 */
val View.fixtureDetailsContainer: LinearLayout get() = findViewById(R.id.fixtureDetailsContainer)
/**
 * Declared as ImageView; a view of another class under this id throws ClassCastException at the
 * call site.
 */
val View.fixtureHomeTeamIcon: ImageView get() = findViewById(R.id.fixtureHomeTeamIcon)
val View.fixtureHomeTeamName: TextView get() = findViewById(R.id.fixtureHomeTeamName)
val View.fixtureHomeTeamScore: TextView get() = findViewById(R.id.fixtureHomeTeamScore)
val View.fixtureAwayTeamIcon: ImageView get() = findViewById(R.id.fixtureAwayTeamIcon)
val View.fixtureAwayTeamName: TextView get() = findViewById(R.id.fixtureAwayTeamName)
val View.fixtureAwayTeamScore: TextView get() = findViewById(R.id.fixtureAwayTeamScore)
val View.fixtureGameStatus: TextView get() = findViewById(R.id.fixtureGameStatus)
val View.fixtureReferralsContainer: LinearLayout get() = findViewById(R.id.fixtureReferralsContainer)
/**
 * Three separate getters, each its own lookup; code that fills them in a loop still calls each by
 * name.
 */
val View.fixtureReferralsOne: TextView get() = findViewById(R.id.fixtureReferralsOne)
val View.fixtureReferralsTwo: TextView get() = findViewById(R.id.fixtureReferralsTwo)
val View.fixtureReferralsThree: TextView get() = findViewById(R.id.fixtureReferralsThree)
