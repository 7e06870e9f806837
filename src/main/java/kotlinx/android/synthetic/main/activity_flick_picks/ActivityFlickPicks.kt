// Stands in for the kotlin-android-extensions synthetic views of layout/activity_flick_picks.xml.
package kotlinx.android.synthetic.main.activity_flick_picks

import android.app.Activity
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R

val Activity.flickPicksLayout: FrameLayout get() = findViewById(R.id.flickPicksLayout)
val Activity.flickPicksRecyclerView: RecyclerView get() = findViewById(R.id.flickPicksRecyclerView)
