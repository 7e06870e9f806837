// Stands in for the kotlin-android-extensions synthetic views of layout/pinned_message_view.xml.
package kotlinx.android.synthetic.main.pinned_message_view.view

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selteza.flick.R
import com.selteza.flick.features.common.views.ThumbnailImageView

/**
 * Each getter searches the receiver and its descendants on every read. The receiver must contain
 * both the collapsed and the expanded layouts for all of these to resolve.
 */
val View.pinnedMessageViewLayout: ConstraintLayout get() = findViewById(R.id.pinnedMessageViewLayout)
val View.pinnedMessageViewUnpinIcon: ImageButton get() = findViewById(R.id.pinnedMessageViewUnpinIcon)
val View.pinnedMessageViewExpandIcon: ImageButton get() = findViewById(R.id.pinnedMessageViewExpandIcon)
/**
 * findViewById walks the tree depth-first and returns the first view with the id. The collapsed
 * and expanded parts therefore rely on distinct ids, as these names have.
 */
val View.expandedPinnedMessageViewLayout: ConstraintLayout get() = findViewById(R.id.expandedPinnedMessageViewLayout)
val View.expandedPinnedMessageViewNameTextView: TextView get() = findViewById(R.id.expandedPinnedMessageViewNameTextView)
/**
 * Typed as the app's ThumbnailImageView, so the layout must use that class here or the call site's
 * cast throws.
 */
val View.expandedPinnedMessageViewComponentImageView: ThumbnailImageView get() = findViewById(R.id.expandedPinnedMessageViewComponentImageView)
val View.expandedPinnedMessageViewLinkHeadingTextView: TextView get() = findViewById(R.id.expandedPinnedMessageViewLinkHeadingTextView)
val View.expandedPinnedMessageViewLinkSubheadingTextView: TextView get() = findViewById(R.id.expandedPinnedMessageViewLinkSubheadingTextView)
val View.expandedPinnedMessageViewDescriptionTextView: TextView get() = findViewById(R.id.expandedPinnedMessageViewDescriptionTextView)
/**
 * A separate id from the collapsed unpin button, so each can get its own listener.
 */
val View.expandedPinnedMessageViewUnpinIcon: ImageButton get() = findViewById(R.id.expandedPinnedMessageViewUnpinIcon)
val View.expandedPinnedMessageViewContractIcon: ImageButton get() = findViewById(R.id.expandedPinnedMessageViewContractIcon)
