// Stands in for the kotlin-android-extensions synthetic views of layout/activity_global_contest_h2h_picks.xml.
package kotlinx.android.synthetic.main.activity_global_contest_h2h_picks

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.features.common.views.GameEventView
import com.selteza.flick.features.globalcontests.headtoheads.views.HeadToHeadGameHeader

/**
 * Typed view lookups for the head-to-head picks screen, each calling Activity.findViewById on
 * every read. Two of them are custom view classes from the app's own packages, so their ids must
 * sit on those exact classes.
 */
val Activity.h2hYourPicksQuestionsRecycler: RecyclerView get() = findViewById(R.id.h2hYourPicksQuestionsRecycler)
val Activity.h2hPicksGameEvents: GameEventView get() = findViewById(R.id.h2hPicksGameEvents)
val Activity.h2hYourPicksHeader: HeadToHeadGameHeader get() = findViewById(R.id.h2hYourPicksHeader)
/**
 * ContentLoadingProgressBar holds back showing for a short delay and stays visible for a minimum
 * time, so show and hide calls can take effect late.
 */
val Activity.yourPicksContentLoadingSpinner: ContentLoadingProgressBar get() = findViewById(R.id.yourPicksContentLoadingSpinner)
val Activity.yourPicksBlockingLayer: View get() = findViewById(R.id.yourPicksBlockingLayer)
val Activity.h2hYourPicksBack: ImageView get() = findViewById(R.id.h2hYourPicksBack)
