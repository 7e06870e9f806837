/*
 * Inflates a settled pick row, writes the question, both answers and the points earned, then
 * styles the row by correctness. The two colours and two icons are looked up once per holder at
 * construction and reused by every bind. CORRECT gets the correct colour and icon; every other
 * grade gets the incorrect colour and icon.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.getColorCompat

class YourPicksResolvedAnswerViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.item_global_contest_your_picks_resolved, parent, false)
) {

    /**
     * Resolved once per holder, then shared by every bind of it.
     */
    private val correctColor = itemView.context.getColorCompat(R.color.global_contest_green_one)
    private val incorrectColor = itemView.context.getColorCompat(R.color.global_contest_red_two)
    /**
     * Icons are fetched once here by numeric resource id, and the same Drawable objects are set on
     * each bind.
     */
    private val correctIcon = itemView.context.getDrawable(2131231169)
    private val incorrectIcon = itemView.context.getDrawable(2131231170)

    fun bind(entity: GlobalContestYourPicksResolvedAnswerEntity) {
        itemView.findViewById<TextView>(
            ViewIds.globalContestResolvedPickQuestion
        ).text = entity.questionText
        itemView.findViewById<TextView>(
            ViewIds.globalContestResolvedPickUserAnswer
        ).text = entity.participantAnswerText
        itemView.findViewById<TextView>(
            ViewIds.globalContestResolvedPickCorrectAnswerField
        ).text = entity.correctAnswerText
        // pointsEarned is turned into a String before formatting, so 3 is passed as "3".
        itemView.findViewById<TextView>(
            ViewIds.globalContestResolvedPickAnswerPointsField
        ).text = itemView.context.getString(
            R.string.global_contest_individual_pts, entity.pointsEarned.toString()
        )

        // Each branch sets both the background and the icon, so a recycled row never keeps styling
        // from its previous entity.
        when (entity.correctness) {
            GlobalContestYourPicksResolvedAnswerEntity.Correctness.CORRECT -> {
                itemView.findViewById<ConstraintLayout>(
                    ViewIds.globalContestResolvedPickCorrectnessBackground
                ).setBackgroundColor(correctColor)
                itemView.findViewById<ImageView>(
                    ViewIds.globalContestResolvedPickIcon
                ).setImageDrawable(correctIcon)
            }
            // Nearly correct answers share the incorrect styling
            else -> {
                itemView.findViewById<ConstraintLayout>(
                    ViewIds.globalContestResolvedPickCorrectnessBackground
                ).setBackgroundColor(incorrectColor)
                itemView.findViewById<ImageView>(
                    ViewIds.globalContestResolvedPickIcon
                ).setImageDrawable(incorrectIcon)
            }
        }
    }
}
