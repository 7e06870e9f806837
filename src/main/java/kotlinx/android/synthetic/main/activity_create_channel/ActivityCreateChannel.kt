// Stands in for the Kotlin Android Extensions synthetic properties of layout activity_create_channel.xml
// (the compiler plugin cannot run under Maven): the views that the importing code uses.
package kotlinx.android.synthetic.main.activity_create_channel

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.selteza.flick.R

/**
 * Typed view accessors for the create-channel screen, each resolving its id through
 * Activity.findViewById on every read rather than keeping the view. Reads work only after this
 * layout is set as the activity's content. The found view is cast to the declared type, so
 * changing a view's class in the layout breaks at the read, not at compile time. The views form
 * three topic choices (general discussion, announcements, live), each with a plain View, a
 * RadioButton, a description TextView and a ConstraintLayout Group, beside the name and
 * first-message inputs and the create button.
 */
val Activity.createChannelButton: Button get() = findViewById(R.id.createChannelButton)
val Activity.etChannelName: EditText get() = findViewById(R.id.etChannelName)
val Activity.createChannelFirstMessageEditText: EditText get() = findViewById(R.id.createChannelFirstMessageEditText)
val Activity.createChannelSelectTopicTypeTextView: TextView get() = findViewById(R.id.createChannelSelectTopicTypeTextView)
val Activity.createChannelNameTextView: TextView get() = findViewById(R.id.createChannelNameTextView)
val Activity.createChannelFirstMessageTextView: TextView get() = findViewById(R.id.createChannelFirstMessageTextView)
val Activity.createChannelFirstMessageDescriptionTextView: TextView get() = findViewById(R.id.createChannelFirstMessageDescriptionTextView)
val Activity.createChannelGeneralDiscussionDescriptionTextView: TextView get() = findViewById(R.id.createChannelGeneralDiscussionDescriptionTextView)
val Activity.createChannelAnnouncementDescriptionTextView: TextView get() = findViewById(R.id.createChannelAnnouncementDescriptionTextView)
val Activity.createChannelLiveDescriptionTextView: TextView get() = findViewById(R.id.createChannelLiveDescriptionTextView)
/**
 * A ConstraintLayout Group applies its visibility to every view it references, so hiding one of
 * these groups hides that whole topic row in one call.
 */
val Activity.generalDiscussionViewGroup: Group get() = findViewById(R.id.generalDiscussionViewGroup)
val Activity.announcementsViewGroup: Group get() = findViewById(R.id.announcementsViewGroup)
val Activity.liveChatViewGroup: Group get() = findViewById(R.id.liveChatViewGroup)
val Activity.createChannelFirstMessageViewGroup: Group get() = findViewById(R.id.createChannelFirstMessageViewGroup)
/**
 * These rows are typed only as View, so callers can set listeners or visibility on them but get no
 * widget-specific methods.
 */
val Activity.createChannelGeneralDiscussionView: View get() = findViewById(R.id.createChannelGeneralDiscussionView)
val Activity.createChannelAnnouncementView: View get() = findViewById(R.id.createChannelAnnouncementView)
val Activity.createChannelLiveView: View get() = findViewById(R.id.createChannelLiveView)
/**
 * The three radio buttons are separate properties, so the accessors themselves do nothing to keep
 * only one of them checked.
 */
val Activity.createChannelGeneralDiscussionRadioButton: RadioButton get() = findViewById(R.id.createChannelGeneralDiscussionRadioButton)
val Activity.createChannelAnnouncementsRadioButton: RadioButton get() = findViewById(R.id.createChannelAnnouncementsRadioButton)
val Activity.createChannelLiveRadioButton: RadioButton get() = findViewById(R.id.createChannelLiveRadioButton)
