/*
 * Shows two buttons as a two-way choice inside a RecyclerView row. bind sets both labels, wires
 * each button to report its index (0 for primary, 1 for secondary) through the shared callback,
 * and then restyles both buttons from selectedIndex. Clicking does not restyle anything by itself,
 * so the owner must call bind again with the new index for the highlight to move. The two style
 * methods are mirror images: each one marks exactly one button as selected and the other as
 * unselected.
 */
package com.selteza.flick.features.common.views

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.inflate

/**
 * The row view is inflated from item_two_options_selector against the parent, so
 * ViewIds.primaryButton and ViewIds.secondaryButton must exist in that layout.
 */
class TwoOptionsSelectorViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_two_options_selector)) {

    /**
     * A null callback still installs listeners, but clicks then do nothing.
     */
    fun bind(primaryText: String, secondaryText: String, selectedIndex: Int, callback: ((Int) -> Unit)?) {
        itemView.findViewById<Button>(ViewIds.primaryButton).let {
            it.text = primaryText
            itemView.findViewById<Button>(ViewIds.primaryButton).setOnClickListener(PrimaryClickListener(callback))
        }

        itemView.findViewById<Button>(ViewIds.secondaryButton).let {
            it.text = secondaryText
            itemView.findViewById<Button>(ViewIds.secondaryButton).setOnClickListener(SecondaryClickListener(callback))
        }

        // Only 0 highlights the primary button; any other value, such as 1, -1 or 5, highlights
        // the secondary one.
        if (selectedIndex == 0) {
            applySelectedStyles()
        } else {
            applyUnselectedStyles()
        }
    }

    /**
     * Primary gets the selected text style and blue border, and secondary gets the unselected
     * style and grey border.
     */
    private fun applySelectedStyles() {
        itemView.findViewById<Button>(ViewIds.primaryButton).let {
            it.setTextAppearance(itemView.context, R.style.TeamSelectedOutlineButton)
            itemView.findViewById<Button>(ViewIds.primaryButton).setBackgroundResource(R.drawable.rounded_blue_border_20dp_radius)
        }

        itemView.findViewById<Button>(ViewIds.secondaryButton).let {
            it.setTextAppearance(itemView.context, R.style.TeamUnselectedOutlineButton)
            itemView.findViewById<Button>(ViewIds.secondaryButton).setBackgroundResource(R.drawable.rounded_grey_border_20dp_radius)
        }
    }

    /**
     * Same as applySelectedStyles with the two buttons swapped.
     */
    private fun applyUnselectedStyles() {
        itemView.findViewById<Button>(ViewIds.primaryButton).let {
            it.setTextAppearance(itemView.context, R.style.TeamUnselectedOutlineButton)
            itemView.findViewById<Button>(ViewIds.primaryButton).setBackgroundResource(R.drawable.rounded_grey_border_20dp_radius)
        }

        itemView.findViewById<Button>(ViewIds.secondaryButton).let {
            it.setTextAppearance(itemView.context, R.style.TeamSelectedOutlineButton)
            itemView.findViewById<Button>(ViewIds.secondaryButton).setBackgroundResource(R.drawable.rounded_blue_border_20dp_radius)
        }
    }

    /**
     * Passes index 0 to the callback. The callback is captured when bind runs, so each rebind
     * replaces the previous listener.
     */
    private class PrimaryClickListener(private val callback: ((Int) -> Unit)?) : View.OnClickListener {
        override fun onClick(view: View) {
            callback?.invoke(0)
        }
    }

    /**
     * Passes index 1 to the callback, matching the non-zero branch in bind.
     */
    private class SecondaryClickListener(private val callback: ((Int) -> Unit)?) : View.OnClickListener {
        override fun onClick(view: View) {
            callback?.invoke(1)
        }
    }
}
