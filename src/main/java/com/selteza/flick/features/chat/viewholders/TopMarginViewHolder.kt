/*
 * Holds a small and a large spacer view, both looked up by id once when the holder is created.
 */
package com.selteza.flick.features.chat.viewholders

import android.view.View
import com.selteza.flick.ViewIds

class TopMarginViewHolder(itemView: View) : MessageViewHolder(itemView) {

    val smallTopMargin: View = itemView.findViewById<View>(ViewIds.small_top_margin)
    val largeTopMargin: View = itemView.findViewById<View>(ViewIds.large_top_margin)
}
