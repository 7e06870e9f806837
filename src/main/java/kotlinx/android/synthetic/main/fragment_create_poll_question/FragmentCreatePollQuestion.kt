// Stands in for the kotlin-android-extensions synthetic views of layout/fragment_create_poll_question.xml.
package kotlinx.android.synthetic.main.fragment_create_poll_question

import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.selteza.flick.R

/**
 * Typed view lookups for the poll-question form, each going through requireView().findViewById on
 * every read. requireView() throws IllegalStateException outside the fragment's view lifecycle, so
 * reads in callbacks that can outlive the view need care.
 */
val Fragment.createPollQuestionView: ScrollView get() = requireView().findViewById(R.id.createPollQuestionView)
val Fragment.pollQuestionEditText: EditText get() = requireView().findViewById(R.id.pollQuestionEditText)
val Fragment.pollQuestionNameCharactersTextView: TextView get() = requireView().findViewById(R.id.pollQuestionNameCharactersTextView)
/**
 * Only two option EditTexts have their own properties; any further option views placed in this
 * LinearLayout have to be reached through it.
 */
val Fragment.pollOptionsLinearLayout: LinearLayout get() = requireView().findViewById(R.id.pollOptionsLinearLayout)
val Fragment.requiredPollOption1EditText: EditText get() = requireView().findViewById(R.id.requiredPollOption1EditText)
val Fragment.requiredPollOption2EditText: EditText get() = requireView().findViewById(R.id.requiredPollOption2EditText)
val Fragment.addOptionButton: TextView get() = requireView().findViewById(R.id.addOptionButton)
val Fragment.maxOptionsTextView: TextView get() = requireView().findViewById(R.id.maxOptionsTextView)
val Fragment.createPollQuestionButton: Button get() = requireView().findViewById(R.id.createPollQuestionButton)
