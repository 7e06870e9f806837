// Stands in for the kotlin-android-extensions synthetic views of layout/activity_select_flick_picks.xml.
package kotlinx.android.synthetic.main.activity_select_flick_picks

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R

/**
 * Typed view lookups for the pick-selection screen: each calls Activity.findViewById on every
 * read, casting to FrameLayout, ProgressBar or RecyclerView, and resolves only once that layout is
 * the activity's content.
 */
val Activity.selectFlickPicksLayout: FrameLayout get() = findViewById(R.id.selectFlickPicksLayout)
val Activity.selectPicksLoadingSpinner: ProgressBar get() = findViewById(R.id.selectPicksLoadingSpinner)
val Activity.selectFlickPicksList: RecyclerView get() = findViewById(R.id.selectFlickPicksList)
