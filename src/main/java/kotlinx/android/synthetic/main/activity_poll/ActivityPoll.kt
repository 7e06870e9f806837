// Stands in for the kotlin-android-extensions synthetic views of layout/activity_poll.xml.
package kotlinx.android.synthetic.main.activity_poll

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.selteza.flick.R
import com.selteza.flick.features.common.views.GroupIconOrLetterCircleImageView
import com.selteza.flick.features.common.views.HorizontalMembersAvatarsView
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Typed view lookups for the poll and quiz screen, each running Activity.findViewById on every
 * read and casting to its declared class. The views fall into a poll view with toolbar, option
 * pager, loading spinner and background image, a quiz intro block with a start button, and several
 * share views. Reads work only after this layout is the activity's content.
 */
val Activity.pollView: LinearLayout get() = findViewById(R.id.pollView)
val Activity.pollToolbar: Toolbar get() = findViewById(R.id.pollToolbar)
/**
 * Options are paged in a ViewPager2, which takes a RecyclerView.Adapter rather than the older
 * PagerAdapter.
 */
val Activity.optionsPager: ViewPager2 get() = findViewById(R.id.optionsPager)
val Activity.shareAnswersRecyclerView: RecyclerView get() = findViewById(R.id.shareAnswersRecyclerView)
val Activity.pollLoadingSpinner: ProgressBar get() = findViewById(R.id.pollLoadingSpinner)
val Activity.pollBackgroundImage: ImageView get() = findViewById(R.id.pollBackgroundImage)
val Activity.quizIntroView: LinearLayout get() = findViewById(R.id.quizIntroView)
val Activity.quizIntroTitle: TextView get() = findViewById(R.id.quizIntroTitle)
val Activity.quizIntroQuestionsText: TextView get() = findViewById(R.id.quizIntroQuestionsText)
/**
 * Avatar views use CircleImageView from the hdodenhof library, so these ids must sit on that
 * class.
 */
val Activity.quizIntroCreatorIcon: CircleImageView get() = findViewById(R.id.quizIntroCreatorIcon)
val Activity.quizIntroCreatorText: TextView get() = findViewById(R.id.quizIntroCreatorText)
val Activity.quizStartButton: Button get() = findViewById(R.id.quizStartButton)
val Activity.pollCreatorLabel: TextView get() = findViewById(R.id.pollCreatorLabel)
val Activity.pollCreatorAvatar: CircleImageView get() = findViewById(R.id.pollCreatorAvatar)
val Activity.sharePollView: LinearLayout get() = findViewById(R.id.sharePollView)
/**
 * Some share containers are typed only as View, so callers can toggle them but get no
 * layout-specific methods.
 */
val Activity.shareQuizView: View get() = findViewById(R.id.shareQuizView)
val Activity.sharePredictionsResultsView: View get() = findViewById(R.id.sharePredictionsResultsView)
val Activity.shareQuestionTextView: TextView get() = findViewById(R.id.shareQuestionTextView)
/**
 * Two app-specific custom views follow; their ids must sit on those exact classes or the read
 * fails its cast.
 */
val Activity.shareGroupIcon: GroupIconOrLetterCircleImageView get() = findViewById(R.id.shareGroupIcon)
val Activity.shareDescriptionTextView: TextView get() = findViewById(R.id.shareDescriptionTextView)
val Activity.shareMemberAvatars: HorizontalMembersAvatarsView get() = findViewById(R.id.shareMemberAvatars)
val Activity.shareGameTitle: TextView get() = findViewById(R.id.shareGameTitle)
