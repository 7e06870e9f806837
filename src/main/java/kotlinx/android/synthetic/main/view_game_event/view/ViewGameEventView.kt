// Stands in for the kotlin-android-extensions synthetic views of layout/view_game_event.xml.
package kotlinx.android.synthetic.main.view_game_event.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selteza.flick.R

/**
 * A getter rather than a field: every access runs findViewById again from the receiver, and an id
 * missing from that subtree throws instead of returning null.
 */
val View.gameEventBackgroundView: LinearLayout get() = findViewById(R.id.gameEventBackgroundView)
val View.kickOffEventTextView: TextView get() = findViewById(R.id.kickOffEventTextView)
val View.defaultDescriptionViews: LinearLayout get() = findViewById(R.id.defaultDescriptionViews)
/**
 * Declared ImageView; the view with this id must be an ImageView or subclass, or reading it throws
 * ClassCastException.
 */
val View.gameEventIcon: ImageView get() = findViewById(R.id.gameEventIcon)
val View.gameEventTextView: TextView get() = findViewById(R.id.gameEventTextView)
val View.gameEventExpandedTextView: TextView get() = findViewById(R.id.gameEventExpandedTextView)
val View.gameEventScoreTextView: TextView get() = findViewById(R.id.gameEventScoreTextView)
val View.teamEventIcon: ImageView get() = findViewById(R.id.teamEventIcon)
