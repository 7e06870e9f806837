/*
 * Inflates the contest header row and fills it from a Poll: the title, two team logos whose sides
 * depend on the sport, and a start label built from the closing date.
 */
package com.selteza.flick.features.poll.editglobalpredictions.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.data.model.comms.SportType
import com.selteza.flick.data.model.entities.Poll
import com.selteza.flick.datetime.countdownString
import com.selteza.flick.datetime.loadImage

class ContestDetailsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.item_edit_global_predictions_details, parent, false)
) {

    /**
     * The adapter calls this with the poll of a ContestDetailsEntity, and each view is looked up
     * by id again on every bind.
     */
    fun bind(globalContest: Poll) {
        itemView.findViewById<TextView>(ViewIds.editQuestionsGameInfoTitle).text =
            globalContest.title
        itemView.findViewById<ImageView>(ViewIds.editQuestionsGameInfoTeamLogoLeft)
            .loadImage(
                if (globalContest.sportType == SportType.SOCCER.id) {
                    globalContest.homeLogoURL
                } else {
                    globalContest.awayLogoURL
                }
            )
        itemView.findViewById<ImageView>(ViewIds.editQuestionsGameInfoTeamLogoRight)
            .loadImage(
                if (globalContest.sportType == SportType.SOCCER.id) {
                    globalContest.awayLogoURL
                } else {
                    globalContest.homeLogoURL
                }
            )

        // If closingDate is null, countdownString is not called and null is passed as the format
        // argument instead.
        itemView.findViewById<TextView>(ViewIds.editQuestionsGameStartLabel).text =
            itemView.context.getString(
                R.string.global_game_starts_in,
                globalContest.closingDate?.countdownString(true)
            )
    }
}
