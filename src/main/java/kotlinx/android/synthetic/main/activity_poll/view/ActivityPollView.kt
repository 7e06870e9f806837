// Stands in for the kotlin-android-extensions synthetic views of layout/activity_poll.xml.
package kotlinx.android.synthetic.main.activity_poll.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selteza.flick.R
import com.selteza.flick.features.common.views.GroupIconOrLetterCircleImageView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Typed child lookups on a View, for the end-state and share parts of the poll layout. Each
 * property calls View.findViewById on the receiver, which searches the receiver and its
 * descendants, so it has to be read on a view whose subtree holds these ids. Nothing is kept
 * between reads; each read walks the tree again, so a caller binding many fields may store the
 * results in locals.
 */
val View.endstateHeaderImage: ImageView get() = findViewById(R.id.endstateHeaderImage)
val View.endstateCardView: CardView get() = findViewById(R.id.endstateCardView)
val View.endstateGroupImage: GroupIconOrLetterCircleImageView get() = findViewById(R.id.endstateGroupImage)
val View.endstateTitle: TextView get() = findViewById(R.id.endstateTitle)
val View.endstatePayloadTitle: TextView get() = findViewById(R.id.endstatePayloadTitle)
val View.endstatePayloadSubtitle: TextView get() = findViewById(R.id.endstatePayloadSubtitle)
/**
 * The result include is typed as LinearLayout and the result group as ConstraintLayout; the views
 * under these ids must be of those classes.
 */
val View.endstateResultInclude: LinearLayout get() = findViewById(R.id.endstateResultInclude)
val View.endstateResultGroup: ConstraintLayout get() = findViewById(R.id.endstateResultGroup)
val View.endstateOwnAvatar: CircleImageView get() = findViewById(R.id.endstateOwnAvatar)
val View.endstateResultScore: TextView get() = findViewById(R.id.endstateResultScore)
val View.endstateResultMaximum: TextView get() = findViewById(R.id.endstateResultMaximum)
val View.endstateShareInstragramButton: Button get() = findViewById(R.id.endstateShareInstragramButton)
val View.endstateShareSnapchatButton: Button get() = findViewById(R.id.endstateShareSnapchatButton)
val View.sharePlayStoreImageview: ImageView get() = findViewById(R.id.sharePlayStoreImageview)
val View.shareAppStoreImageview: ImageView get() = findViewById(R.id.shareAppStoreImageview)
val View.endstateHomeImage: ImageView get() = findViewById(R.id.endstateHomeImage)
val View.endstateAwayImage: ImageView get() = findViewById(R.id.endstateAwayImage)
