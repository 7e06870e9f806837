// Stands in for the kotlin-android-extensions synthetic views of layout/activity_create_poll.xml.
package kotlinx.android.synthetic.main.activity_create_poll

import android.app.Activity
import android.widget.FrameLayout
import com.selteza.flick.R

val Activity.fragment_container: FrameLayout get() = findViewById(R.id.fragment_container)
