// Stands in for the kotlin-android-extensions synthetic views of layout/activity_buy_pixels.xml.
package kotlinx.android.synthetic.main.activity_buy_pixels

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R

/**
 * Typed view lookups for the buy-pixels screen: each property calls Activity.findViewById with its
 * id on every read, so it resolves only once this layout is the activity's content.
 */
val Activity.buyPixelsLayout: LinearLayout get() = findViewById(R.id.buyPixelsLayout)
val Activity.buyPixelsRecyclerView: RecyclerView get() = findViewById(R.id.buyPixelsRecyclerView)
/**
 * The close control is typed as ImageView, so the view under this id must be an ImageView or a
 * subclass, or the read fails its cast.
 */
val Activity.buyPixelsCloseButton: ImageView get() = findViewById(R.id.buyPixelsCloseButton)
val Activity.referAFriendButton: Button get() = findViewById(R.id.referAFriendButton)
