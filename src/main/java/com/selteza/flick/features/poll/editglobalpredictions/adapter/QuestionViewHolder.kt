/*
 * Fills a question row with the question text, the formatted points and the answer, and wires the
 * edit button to the entity's callback.
 */
package com.selteza.flick.features.poll.editglobalpredictions.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.formatDecimal

class QuestionViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_edit_global_question, parent, false)
) {

    fun bind(entity: EditGlobalPredictionQuestionEntity) {
        itemView.findViewById<TextView>(ViewIds.editGlobalPredictionQuestion).text =
            entity.questionText
        itemView.findViewById<TextView>(ViewIds.editGlobalPredictionsPtsField).text =
            formatDecimal(entity.questionPointsValue)
        itemView.findViewById<TextView>(ViewIds.editGlobalPredictionsAnswer).text =
            entity.participantAnswerText
        // Each bind replaces the previous listener, so a recycled row calls the callback of the
        // entity it now shows.
        itemView.findViewById<TextView>(ViewIds.editGlobalPredictionsEditButton).setOnClickListener {
            entity.onClickEditQuestion()
        }
    }
}
