// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_game_info.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.activity_game_info

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.selteza.flick.R

/**
 * Typed view lookups for the game-info screen, each running Activity.findViewById on every read
 * and casting the result to its declared type. The views cover a pager with its tab strip, the two
 * team badges with the score and its separator, and two extra-info blocks, each shown or hidden
 * through a ConstraintLayout Group. Reads resolve only once this layout is the activity's content.
 */
val Activity.gameInfoLayout: ConstraintLayout get() = findViewById(R.id.gameInfoLayout)
val Activity.gameInfoViewPager: ViewPager2 get() = findViewById(R.id.gameInfoViewPager)
val Activity.gameInfoTabLayout: TabLayout get() = findViewById(R.id.gameInfoTabLayout)
val Activity.homeTeamBadgeImageView: ImageView get() = findViewById(R.id.homeTeamBadgeImageView)
val Activity.awayTeamBadgeImageView: ImageView get() = findViewById(R.id.awayTeamBadgeImageView)
val Activity.liveGameScoreTextView: TextView get() = findViewById(R.id.liveGameScoreTextView)
val Activity.scoreSeparatorTextView: TextView get() = findViewById(R.id.scoreSeparatorTextView)
/**
 * Setting a Group's visibility applies to every view it references, so one call shows or hides a
 * whole extra-info block.
 */
val Activity.americanFootballExtraInfoGroup: Group get() = findViewById(R.id.americanFootballExtraInfoGroup)
val Activity.baseballExtraInfoGroup: Group get() = findViewById(R.id.baseballExtraInfoGroup)
val Activity.americanFootballExtraInfoTextView: TextView get() = findViewById(R.id.americanFootballExtraInfoTextView)
val Activity.baseballExtraInfoTextView: TextView get() = findViewById(R.id.baseballExtraInfoTextView)
val Activity.americanFootballExtraImageView: ImageView get() = findViewById(R.id.americanFootballExtraImageView)
/**
 * The three base images are separate ImageViews under their own ids, so the caller sets each one
 * by itself.
 */
val Activity.baseOneImageView: ImageView get() = findViewById(R.id.baseOneImageView)
val Activity.baseTwoImageView: ImageView get() = findViewById(R.id.baseTwoImageView)
val Activity.baseThreeImageView: ImageView get() = findViewById(R.id.baseThreeImageView)
