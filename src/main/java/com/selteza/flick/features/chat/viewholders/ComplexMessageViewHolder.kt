/*
 * Caches a bubble layout, its wrapping frame and a sub-message text view from the item view when
 * the holder is built.
 */
package com.selteza.flick.features.chat.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.selteza.flick.ViewIds

/**
 * Left open so the reply holder can extend it.
 */
open class ComplexMessageViewHolder(itemView: View) : MessageViewHolder(itemView) {

    val complexMessageBubble: LinearLayout = itemView.findViewById<LinearLayout>(ViewIds.complex_message_bubble)
    val complexMessageBubbleWrapper: FrameLayout = itemView.findViewById<FrameLayout>(ViewIds.complex_message_bubble_wrapper)
    val subMessage: TextView = itemView.findViewById<TextView>(ViewIds.sub_message)
}
