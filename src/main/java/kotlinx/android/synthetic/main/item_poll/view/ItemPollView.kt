// Stands in for the kotlin-android-extensions synthetic views of layout/item_poll.xml.
package kotlinx.android.synthetic.main.item_poll.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selteza.flick.R

/**
 * Each getter here searches the receiver's subtree on every access. It must be called on the item
 * root or an ancestor, and a missing id throws rather than returning null.
 */
val View.itemPollCard: LinearLayout get() = findViewById(R.id.itemPollCard)
val View.pollQuestion: TextView get() = findViewById(R.id.pollQuestion)
val View.tickIcon: ImageView get() = findViewById(R.id.tickIcon)
val View.pollAvatarView: ImageView get() = findViewById(R.id.pollAvatarView)
val View.pollVoter: TextView get() = findViewById(R.id.pollVoter)
val View.pollVoteCount: TextView get() = findViewById(R.id.pollVoteCount)
