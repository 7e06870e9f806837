/*
 * Builds one tab of the division selector in code. At construction it inflates the tab layout into
 * itself and sets the label from a string resource. A selected tab gets a blue label and a visible
 * indicator.
 */
package com.selteza.flick.features.home.standings.holders

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.selteza.flick.R
import com.selteza.flick.ViewIds
import com.selteza.flick.datetime.show
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.getString

class DivisionTabView(
        @StringRes displayStringId: Int,
        selected: Boolean,
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        val inflatedView: View = inflate(context, R.layout.item_standings_division_tab, this)

        inflatedView.findViewById<TextView>(ViewIds.standingsDivisionTabText).text =
                inflatedView.getString(displayStringId)

        // Selected tabs use flick_blue and all others use flick_text_one. Selection is fixed when
        // the view is built, so a change in selection needs a new view, which
        // MultiLeagueTabsViewHolder builds on each bind.
        val colorId: Int = if (selected) R.color.flick_blue
        else R.color.flick_text_one

        inflatedView
                .findViewById<TextView>(ViewIds.standingsDivisionTabText)
                .setTextColor(context.getColorCompat(colorId))

        inflatedView
                .findViewById<View>(ViewIds.standingsDivisionTabSelectedIndicator)
                .show(selected)
    }
}
