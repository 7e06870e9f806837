/*
 * Inflates the header row and shows the total-points field only when the entity asks for it.
 */
package com.selteza.flick.features.globalcontests.yourpicks.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class YourPicksHeaderViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.item_global_contest_your_picks_header, parent, false)
) {

    fun bind(entity: GlobalContestYourPicksHeaderEntity) {
        val pointsWidget = itemView.findViewById<TextView>(
            ViewIds.globalContestYourPicksTotalPointsField
        )
        // Both branches set visibility, so a recycled header does not keep the previous bind's
        // state.
        if (entity.shouldDisplayPoints) {
            // pointsEarned and maxPoints are passed unchanged as format arguments to the string
            // resource; neither is read when points are hidden.
            pointsWidget.text = pointsWidget.context.getString(
                R.string.global_contest_total_pts,
                entity.pointsEarned,
                entity.maxPoints
            )
            pointsWidget.setVisible()
        } else {
            pointsWidget.setGone()
        }
    }

}
