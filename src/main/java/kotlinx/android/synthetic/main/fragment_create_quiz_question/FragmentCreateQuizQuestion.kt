// Stands in for the kotlin-android-extensions synthetic views of layout/fragment_create_quiz_question.xml.
package kotlinx.android.synthetic.main.fragment_create_quiz_question

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.selteza.flick.R

/**
 * Typed view lookups for the quiz-question form, each running requireView().findViewById on every
 * read and casting to its declared class. Reading one when the fragment has no view makes
 * requireView() throw IllegalStateException.
 */
val Fragment.createQuizQuestionView: ScrollView get() = requireView().findViewById(R.id.createQuizQuestionView)
val Fragment.quizQuestionEditText: EditText get() = requireView().findViewById(R.id.quizQuestionEditText)
val Fragment.quizQuestionNameCharactersTextView: TextView get() = requireView().findViewById(R.id.quizQuestionNameCharactersTextView)
/**
 * One correct-answer input and one required wrong-answer input have properties; further answer
 * views inside quizAnswersLinearLayout can be reached only through that layout.
 */
val Fragment.correctAnswerEditText: EditText get() = requireView().findViewById(R.id.correctAnswerEditText)
val Fragment.quizAnswersLinearLayout: LinearLayout get() = requireView().findViewById(R.id.quizAnswersLinearLayout)
val Fragment.requiredWrongAnswerEditText: EditText get() = requireView().findViewById(R.id.requiredWrongAnswerEditText)
val Fragment.addAnswerButton: TextView get() = requireView().findViewById(R.id.addAnswerButton)
val Fragment.maxAnswersTextView: TextView get() = requireView().findViewById(R.id.maxAnswersTextView)
val Fragment.createQuizQuestionButton: Button get() = requireView().findViewById(R.id.createQuizQuestionButton)
