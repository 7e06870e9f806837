// Stands in for the kotlin-android-extensions synthetic views of layout/fragment_predictions_leaderboard_tab.xml.
package kotlinx.android.synthetic.main.fragment_predictions_leaderboard_tab

import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R

/**
 * Typed view lookups for the leaderboard tab, each calling requireView().findViewById on every
 * read, which throws IllegalStateException when the fragment has no view.
 */
val Fragment.leaderboardTopButtons: LinearLayout get() = requireView().findViewById(R.id.leaderboardTopButtons)
val Fragment.participantsRecyclerView: RecyclerView get() = requireView().findViewById(R.id.participantsRecyclerView)
val Fragment.emptyLeaderboardTextView: TextView get() = requireView().findViewById(R.id.emptyLeaderboardTextView)
/**
 * The empty state is a ConstraintLayout Group, so setting its visibility shows or hides every view
 * it references together.
 */
val Fragment.emptyPredictionsLeaderboardView: Group get() = requireView().findViewById(R.id.emptyPredictionsLeaderboardView)
