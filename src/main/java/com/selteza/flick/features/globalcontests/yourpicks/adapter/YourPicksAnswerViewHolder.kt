/*
 * Inflates an unresolved pick row and fills its question and answer text from a
 * GlobalContestYourPicksAnswerEntity. The edit button is shown only when the entity allows
 * editing.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class YourPicksAnswerViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.item_global_contest_your_picks_answer, parent, false)
) {

    fun bind(entity: GlobalContestYourPicksAnswerEntity) {
        itemView.findViewById<TextView>(
            ViewIds.globalContestYourPicksQuestion
        ).text = entity.questionText

        itemView.findViewById<TextView>(
            ViewIds.globalcontestYourPicksUserAnswer
        ).text = entity.participantAnswerText

        val editButton = itemView.findViewById<ImageView>(
            ViewIds.globalContestYourPicksEditButton
        )
        // Both branches set visibility because a recycled holder may still show the state left by
        // an earlier bind.
        if (entity.canEdit) {
            // Safe call: if canEdit is true but no callback was given, a tap does nothing.
            editButton.setOnClickListener { entity.onClickEditQuestion?.invoke() }
            editButton.setVisible()
        } else {
            editButton.setGone()
        }
    }

}
