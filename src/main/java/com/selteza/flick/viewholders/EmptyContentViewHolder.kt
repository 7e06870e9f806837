/*
 * Shows a single line of empty-list text in a RecyclerView row, with the message chosen by the
 * caller as a string resource id.
 */
package com.selteza.flick.viewholders

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.inflate

class EmptyContentViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.item_empty_content)) {

    /**
     * textRes is resolved through the view's context on each bind.
     */
    fun bindEmptyText(textRes: Int) = with(itemView) {
        findViewById<TextView>(ViewIds.emptyContentText).text = context.getString(textRes)
    }
}
