// Stands in for the kotlin-android-extensions synthetic views of layout/item_leaderboard_member.xml.
package kotlinx.android.synthetic.main.item_leaderboard_member.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selteza.flick.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * A getter, not a cached field: every read repeats the findViewById search from the receiver. An
 * id missing from that subtree throws rather than giving null.
 */
val View.leaderboardMemberBackground: LinearLayout get() = findViewById(R.id.leaderboardMemberBackground)
val View.rankingNumberTextView: TextView get() = findViewById(R.id.rankingNumberTextView)
/**
 * Typed as CircleImageView, so the view with this id in the layout must be that class or a
 * subclass; otherwise the cast at the call site throws ClassCastException.
 */
val View.memberIcon: CircleImageView get() = findViewById(R.id.memberIcon)
val View.memberName: TextView get() = findViewById(R.id.memberName)
val View.trophyIcon: ImageView get() = findViewById(R.id.trophyIcon)
val View.winnerDescription: TextView get() = findViewById(R.id.winnerDescription)
val View.memberNumberOfPointsTextView: TextView get() = findViewById(R.id.memberNumberOfPointsTextView)
val View.memberPointsTextView: TextView get() = findViewById(R.id.memberPointsTextView)
val View.notEnteredPointsTextView: TextView get() = findViewById(R.id.notEnteredPointsTextView)
