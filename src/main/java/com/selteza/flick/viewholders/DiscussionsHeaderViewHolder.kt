/*
 * Binds a discussions section header row: a title from a string resource, plus an optional
 * secondary label that, when shown, passes its subsection to the constructor callback on tap.
 */
package com.selteza.flick.viewholders

import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.features.userhome.home.UserHomeTabPresenter
import com.selteza.flick.datetime.isNotNullOrEmpty
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class DiscussionsHeaderViewHolder(
    parent: ViewGroup,
    private val onClickSectionButton: (UserHomeTabPresenter.HomeSubsection) -> Unit
) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_discussions_header)) {

    fun bind(@StringRes title: Int, secondaryTitle: String?, subsection: UserHomeTabPresenter.HomeSubsection?) {
        itemView.findViewById<TextView>(ViewIds.discussionsHeaderTitle).setText(title)

        // A recycled row may have been hidden by an earlier bind, so the label is made visible
        // again before its text and listener are set.
        if (secondaryTitle.isNotNullOrEmpty()) {
            itemView.findViewById<TextView>(ViewIds.discussionsHeaderSecondaryTitle).setVisible()

            itemView.findViewById<TextView>(ViewIds.discussionsHeaderSecondaryTitle).text = secondaryTitle
            itemView.findViewById<TextView>(ViewIds.discussionsHeaderSecondaryTitle).setOnClickListener {
                // A null subsection makes the tap a no-op even though the label is shown.
                subsection?.run(onClickSectionButton)
            }
        } else {
            // Clearing the listener as well as hiding the label stops a recycled row from keeping
            // the previous row's subsection action.
            itemView.findViewById<TextView>(ViewIds.discussionsHeaderSecondaryTitle).setOnClickListener(null)
            itemView.findViewById<TextView>(ViewIds.discussionsHeaderSecondaryTitle).setGone()
        }
    }
}
