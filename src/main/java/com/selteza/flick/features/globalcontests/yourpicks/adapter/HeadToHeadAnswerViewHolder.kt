/*
 * Fills an answer row with each player's question and answer text.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds

class HeadToHeadAnswerViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_h2h_picks, parent, false)
) {

    /**
     * Sets only the four texts and leaves colours at the layout defaults; RecyclerView pools
     * holders per view type, so views recoloured by ResolvedAnswerViewHolder, which inflates the
     * same layout, never reach this bind.
     */
    fun bind(entity: HeadToHeadAnswerEntity) {
        itemView.findViewById<TextView>(ViewIds.h2hPicksYourQuestion).text = entity.ownAnswer.questionText
        itemView.findViewById<TextView>(ViewIds.h2hPicksYourAnswer).text = entity.ownAnswer.participantAnswerText

        itemView.findViewById<TextView>(ViewIds.h2hPicksFriendQuestion).text = entity.opponentAnswer.questionText
        itemView.findViewById<TextView>(ViewIds.h2hPicksFriendAnswer).text = entity.opponentAnswer.participantAnswerText
    }
}
