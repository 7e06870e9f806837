/*
 * Shows each poll question as a list row with its text, a line counting its options and a delete
 * icon. Taps on a row and on its delete icon go to the caller's callbacks with that row's
 * question. The whole list is replaced through setQuestions.
 */
package com.selteza.flick.features.createpoll.pollpreview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.entities.PollQuestion
import java.text.MessageFormat

/**
 * questionType changes only the wording of the count line, and POLL is the default.
 */
class PollQuestionAdapter(
    private val onClickDelete: (PollQuestion) -> Unit,
    private val onClickQuestion: (PollQuestion) -> Unit,
    private val questionType: QuestionType = QuestionType.POLL
) : RecyclerView.Adapter<PollQuestionAdapter.PollQuestionViewHolder>() {

    enum class QuestionType {
        POLL,
        QUIZ
    }

    /**
     * The adapter's own copy, so later changes to the caller's list do not alter the rows until
     * setQuestions runs again.
     */
    private val questions = mutableListOf<PollQuestion>()

    /**
     * Listeners are set again on every bind, so a recycled row always reports the question it now
     * shows.
     */
    override fun onBindViewHolder(holder: PollQuestionViewHolder, position: Int) {
        val layout = holder.itemView
        val question = questions[position]
        layout.findViewById<TextView>(ViewIds.pollQuestionTitleTextView).text = question.text
        layout.findViewById<ImageView>(ViewIds.deletePollQuestionImageView).setOnClickListener { onClickDelete(question) }
        layout.setOnClickListener { onClickQuestion(question) }
        val numberString = when (questionType) {
            // Quiz rows pass two format arguments: the option count and the text of the option
            // keyed "0", or an empty string if that option is absent. Poll rows pass only the
            // count.
            QuestionType.QUIZ -> MessageFormat.format(
                layout.context.getString(R.string.number_of_quiz_answers),
                question.options.size,
                question.options["0"]?.text ?: ""
            )
            else -> MessageFormat.format(
                layout.context.getString(R.string.number_of_poll_options),
                question.options.size
            )
        }
        layout.findViewById<TextView>(ViewIds.numberOfPollQuestionOptionsTextView).text = numberString
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollQuestionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_create_poll_question,
            parent,
            false
        )
        return PollQuestionViewHolder(view)
    }

    override fun getItemCount(): Int = questions.size

    class PollQuestionViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Copies the given items into the adapter's list and redraws every row.
     */
    fun setQuestions(questions: List<PollQuestion>) {
        this.questions.clear()
        this.questions.addAll(questions)
        this.notifyDataSetChanged()
    }
}
