/*
 * Fills a resolved head-to-head row: the same four texts as an unresolved answer row, then colours
 * each side by its correctness and shows the correct answers only when both players missed. Every
 * branch sets its side's background and answer colour, and the correct-answer sections are shown
 * or hidden on every bind, so a recycled holder does not keep the previous pick's styling.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class ResolvedAnswerViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_h2h_picks, parent, false)
) {

    fun bind(entity: ResolvedAnswerEntity) {
        itemView.findViewById<TextView>(ViewIds.h2hPicksYourQuestion).text = entity.ownAnswer.questionText
        itemView.findViewById<TextView>(ViewIds.h2hPicksYourAnswer).text = entity.ownAnswer.participantAnswerText

        itemView.findViewById<TextView>(ViewIds.h2hPicksFriendQuestion).text = entity.opponentAnswer.questionText
        itemView.findViewById<TextView>(ViewIds.h2hPicksFriendAnswer).text = entity.opponentAnswer.participantAnswerText

        // Any correctness other than CORRECT takes the incorrect styling. The centre V badge
        // follows only the player's own result, so own CORRECT with opponent INCORRECT still gives
        // the correct badge.
        if (entity.ownAnswer.correctness == GlobalContestYourPicksResolvedAnswerEntity.Correctness.CORRECT) {
            itemView.findViewById<View>(ViewIds.h2hPicksYourBackground).background = itemView.context.getDrawable(R.drawable.h2h_picks_background_left_correct)
            itemView.findViewById<TextView>(ViewIds.h2hPicksYourAnswer).setTextColor(itemView.context.getColorCompat(R.color.white))
            itemView.findViewById<ImageView>(ViewIds.h2hPicksCentreV).background = itemView.context.getDrawable(R.drawable.h2h_picks_v_background_correct)
        } else {
            itemView.findViewById<View>(ViewIds.h2hPicksYourBackground).background = itemView.context.getDrawable(R.drawable.h2h_picks_background_left_incorrect)
            // Red text here also replaces white text left by an earlier correct bind.
            itemView.findViewById<TextView>(ViewIds.h2hPicksYourAnswer).setTextColor(itemView.context.getColorCompat(R.color.flick_red_one))
            itemView.findViewById<ImageView>(ViewIds.h2hPicksCentreV).background = itemView.context.getDrawable(R.drawable.h2h_picks_v_background_incorrect)
        }

        // The opponent side mirrors the own side with right-hand drawables but leaves the centre
        // badge alone.
        if (entity.opponentAnswer.correctness == GlobalContestYourPicksResolvedAnswerEntity.Correctness.CORRECT) {
            itemView.findViewById<View>(ViewIds.h2hPicksFriendBackground).background = itemView.context.getDrawable(R.drawable.h2h_picks_background_right_correct)
            itemView.findViewById<TextView>(ViewIds.h2hPicksFriendAnswer).setTextColor(itemView.context.getColorCompat(R.color.white))
        } else {
            itemView.findViewById<View>(ViewIds.h2hPicksFriendBackground).background = itemView.context.getDrawable(R.drawable.h2h_picks_background_right_incorrect)
            itemView.findViewById<TextView>(ViewIds.h2hPicksFriendAnswer).setTextColor(itemView.context.getColorCompat(R.color.flick_red_one))
        }

        // Both results must be exactly INCORRECT. If either is CORRECT or any other value, both
        // correct-answer sections are hidden together, so own INCORRECT with opponent CORRECT
        // shows neither.
        if (
            entity.ownAnswer.correctness == GlobalContestYourPicksResolvedAnswerEntity.Correctness.INCORRECT
            && entity.opponentAnswer.correctness == GlobalContestYourPicksResolvedAnswerEntity.Correctness.INCORRECT
        ) {
            // Each side's text comes from its own entry rather than one shared value.
            itemView.findViewById<TextView>(ViewIds.h2hPicksCorrectAnswerTextLeft).text = entity.ownAnswer.correctAnswerText
            itemView.findViewById<TextView>(ViewIds.h2hPicksCorrectAnswerTextRight).text = entity.opponentAnswer.correctAnswerText

            itemView.findViewById<LinearLayout>(ViewIds.h2hPicksCorrectAnswerSectionLeft).setVisible()
            itemView.findViewById<LinearLayout>(ViewIds.h2hPicksCorrectAnswerSectionRight).setVisible()
        } else {
            // Hiding both here also clears sections left visible by a previous bind of a recycled
            // holder.
            itemView.findViewById<LinearLayout>(ViewIds.h2hPicksCorrectAnswerSectionLeft).setGone()
            itemView.findViewById<LinearLayout>(ViewIds.h2hPicksCorrectAnswerSectionRight).setGone()
        }
    }
}
