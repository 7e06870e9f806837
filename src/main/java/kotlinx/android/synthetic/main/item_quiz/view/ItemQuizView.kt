// Stands in for the kotlin-android-extensions synthetic views of layout/item_quiz.xml.
package kotlinx.android.synthetic.main.item_quiz.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.selteza.flick.R

/**
 * Looked up again on each access; keep the result in a local when it is set more than once.
 */
val View.itemQuizCard: LinearLayout get() = findViewById(R.id.itemQuizCard)
val View.quizQuestion: TextView get() = findViewById(R.id.quizQuestion)
/**
 * The name is short and general. Extensions are chosen by import, so a file that imports two
 * packages declaring View.score must alias one.
 */
val View.score: TextView get() = findViewById(R.id.score)
val View.maximumScore: TextView get() = findViewById(R.id.maximumScore)
val View.quizAvatarView: ImageView get() = findViewById(R.id.quizAvatarView)
val View.quizVoter: TextView get() = findViewById(R.id.quizVoter)
val View.quizVoteCount: TextView get() = findViewById(R.id.quizVoteCount)
