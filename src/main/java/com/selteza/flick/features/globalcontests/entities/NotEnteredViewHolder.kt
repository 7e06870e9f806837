/*
 * Inflates the not-entered layout and, on each bind, routes its primary and secondary buttons to
 * the model's callbacks. Each bind replaces the listeners from the previous model. This holder
 * sets no text or visibility of its own.
 */
package com.selteza.flick.features.globalcontests.entities

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds

class NotEnteredViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.global_contest_not_entered, parent, false)
) {

    fun bind(model: NotEnteredEntity) {
        itemView.findViewById<Button>(ViewIds.globalContestNotEnteredPrimaryCta).setOnClickListener {
            model.onPrimaryCtaClicked()
        }
        itemView.findViewById<Button>(ViewIds.globalContestNotEnteredSecondaryCta).setOnClickListener {
            model.onSecondaryCtaClicked()
        }
    }
}
