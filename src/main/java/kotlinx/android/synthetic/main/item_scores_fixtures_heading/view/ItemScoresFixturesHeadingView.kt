// Stands in for the kotlin-android-extensions synthetic views of layout/item_scores_fixtures_heading.xml.
package kotlinx.android.synthetic.main.item_scores_fixtures_heading.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.selteza.flick.R

/**
 * Typed as plain View, so any widget under this id matches and no cast can fail.
 */
val View.scoresHeadingTopBorder: View get() = findViewById(R.id.scoresHeadingTopBorder)
/**
 * Searched afresh from the receiver on each read; an id absent from that subtree throws rather
 * than giving null.
 */
val View.leagueIcon: ImageView get() = findViewById(R.id.leagueIcon)
val View.leagueName: TextView get() = findViewById(R.id.leagueName)
val View.leagueHeaderStandingsLinkText: TextView get() = findViewById(R.id.leagueHeaderStandingsLinkText)
val View.leagueHeaderStandingsLinkImage: ImageView get() = findViewById(R.id.leagueHeaderStandingsLinkImage)
