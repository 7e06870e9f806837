/*
 * Binds a section header that shows a string resource and has an optional back action. When a
 * callback is given, the back arrow is shown and both the arrow and the header text run it. When
 * it is null, the arrow is hidden and the text's listener is cleared, so a recycled header keeps
 * no stale action.
 */
package com.selteza.flick.viewholders

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class SubSectionHeaderViewHolder(
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflate(R.layout.item_home_sub_section_header)
) {
    /**
     * headerTextResId is passed to setText(Int), so it must be a string resource id. The text is
     * set after either branch.
     */
    fun bind(headerTextResId: Int, onClick: (() -> Unit)?) {
        if (onClick == null) {
            itemView.findViewById<ImageView>(
                ViewIds.headerBackButton
            ).setGone()
            itemView.findViewById<TextView>(
                ViewIds.headerTextView
            ).setOnClickListener(null)
        } else {
            itemView.findViewById<ImageView>(
                ViewIds.headerBackButton
            ).setVisible()
            itemView.findViewById<ImageView>(
                ViewIds.headerBackButton
            ).setOnClickListener(
                HeaderBackClickListener(onClick)
            )
            itemView.findViewById<TextView>(
                ViewIds.headerTextView
            ).setOnClickListener(
                HeaderTextClickListener(onClick)
            )
        }
        itemView.findViewById<TextView>(
            ViewIds.headerTextView
        ).setText(headerTextResId)
    }

    /**
     * Both listener classes only pass a tap on to the callback. The arrow and the text each get
     * their own instance that wraps the same function.
     */
    private class HeaderBackClickListener(
        val callback: () -> Unit
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            callback.invoke()
        }
    }

    private class HeaderTextClickListener(
        val callback: () -> Unit
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            callback.invoke()
        }
    }

}
