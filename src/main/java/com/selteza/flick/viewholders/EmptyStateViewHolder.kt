/*
 * Fills an empty-state row whose image, text and button are each shown or hidden independently,
 * depending on whether the matching argument is null.
 */
package com.selteza.flick.viewholders

import android.widget.Button
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.getDrawableCompat
import com.selteza.flick.util.getString
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

/**
* View holder meant to render empty states with the option to show an image, text, and an optional button.
*/
class EmptyStateViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_empty_state)) {
    /**
     * Every element is set to visible or gone on each call because the holder is reused. For
     * example, bind(textRes) with the defaults leaves only the text visible. textRes has no
     * default, so callers must pass null explicitly to hide the text.
     */
    fun bind(textRes: Int?, imageRes: Int? = null, onClick: (() -> Unit)? = null) = with(itemView) {
        when(imageRes) {
            null -> findViewById<ImageView>(ViewIds.emptyStateImage).setGone()
            else -> {
                findViewById<ImageView>(ViewIds.emptyStateImage).setVisible()
                findViewById<ImageView>(ViewIds.emptyStateImage).setImageDrawable(
                    context.getDrawableCompat(imageRes)
                )
            }
        }

        when(textRes) {
            null -> findViewById<TextView>(ViewIds.emptyStateText).setGone()
            else -> {
                findViewById<TextView>(ViewIds.emptyStateText).setVisible()
                findViewById<TextView>(ViewIds.emptyStateText).text = itemView.getString(textRes)
            }
        }

        when(onClick) {
            null -> findViewById<Button>(ViewIds.emptyStateButton).setGone()
            else -> {
                findViewById<Button>(ViewIds.emptyStateButton).setVisible()
                // The listener is replaced on every bind with a non-null onClick, so a reused row
                // calls the latest callback.
                findViewById<Button>(ViewIds.emptyStateButton).setOnClickListener {
                    onClick()
                }
            }
        }
    }
}
