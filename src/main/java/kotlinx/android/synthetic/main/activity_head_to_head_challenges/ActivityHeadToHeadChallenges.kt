// Stands in for the kotlin-android-extensions synthetic views of layout/activity_head_to_head_challenges.xml.
package kotlinx.android.synthetic.main.activity_head_to_head_challenges

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.features.common.views.GameEventView
import com.selteza.flick.features.globalcontests.headtoheads.views.HeadToHeadGameHeader

/**
 * Typed view lookups for the head-to-head challenges screen, each running Activity.findViewById on
 * every read and casting to its declared class. Three ConstraintLayout Groups split the screen
 * into pre-game, live and post-game sets of views. The header and the game events use custom views
 * from the app's own packages, so their ids must sit on those classes.
 */
val Activity.h2hChallengesRecycler: RecyclerView get() = findViewById(R.id.h2hChallengesRecycler)
val Activity.h2hChallengesClose: ImageView get() = findViewById(R.id.h2hChallengesClose)
val Activity.h2hChallengesGameEvents: GameEventView get() = findViewById(R.id.h2hChallengesGameEvents)
/**
 * Each Group drives the visibility of the views it references; a view referenced by more than one
 * group ends up with whichever group's setting was applied last.
 */
val Activity.h2hChallengesPreGameLayoutGroup: Group get() = findViewById(R.id.h2hChallengesPreGameLayoutGroup)
val Activity.h2hChallengesLiveGameLayoutGroup: Group get() = findViewById(R.id.h2hChallengesLiveGameLayoutGroup)
val Activity.h2hChallengesPostGameLayoutGroup: Group get() = findViewById(R.id.h2hChallengesPostGameLayoutGroup)
/**
 * Days, hours and minutes are three separate TextViews, so a countdown writes each field on its
 * own.
 */
val Activity.h2hChallengesDaysCounter: TextView get() = findViewById(R.id.h2hChallengesDaysCounter)
val Activity.h2hChallengesHoursCounter: TextView get() = findViewById(R.id.h2hChallengesHoursCounter)
val Activity.h2hChallengesMinutesCounter: TextView get() = findViewById(R.id.h2hChallengesMinutesCounter)
val Activity.h2hChallengesHeader: HeadToHeadGameHeader get() = findViewById(R.id.h2hChallengesHeader)
val Activity.h2hChallengesCta: Button get() = findViewById(R.id.h2hChallengesCta)
val Activity.h2hLiveGameInfoLabel: TextView get() = findViewById(R.id.h2hLiveGameInfoLabel)
val Activity.h2hViewLeaderboardButton: Button get() = findViewById(R.id.h2hViewLeaderboardButton)
