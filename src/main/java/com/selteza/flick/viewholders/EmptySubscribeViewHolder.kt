/*
 * Shows the subscribe empty-state row, whose only bound behaviour is the button click handed in by
 * the caller.
 */
package com.selteza.flick.viewholders

import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.inflate

class EmptySubscribeViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.item_empty_state_subscribe)) {

    /**
     * Setting the listener again on each bind replaces any callback from a previous binding of
     * this holder.
     */
    fun bindSubscribeClick(onClick: () -> Unit) = with(itemView) {
        findViewById<Button>(ViewIds.emptyStateSubscriptionsButton).setOnClickListener { onClick() }
    }
}
