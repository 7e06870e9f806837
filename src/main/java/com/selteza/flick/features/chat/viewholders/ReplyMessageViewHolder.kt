/*
 * Extends the complex bubble holder with the views for a quoted reply: its container, text, sender
 * name, circular avatar and component thumbnail. Each is found by id once, at construction, next
 * to the inherited bubble fields.
 */
package com.selteza.flick.features.chat.viewholders

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.selteza.flick.ViewIds
import com.selteza.flick.features.common.views.ThumbnailImageView
import de.hdodenhof.circleimageview.CircleImageView

class ReplyMessageViewHolder(itemView: View) : ComplexMessageViewHolder(itemView) {

    val replyMessageInternal: ConstraintLayout = itemView.findViewById<ConstraintLayout>(ViewIds.replyMessageInternal)
    val replyInternalTextView: TextView = itemView.findViewById<TextView>(ViewIds.replyInternalTextView)
    val replyInternalName: TextView = itemView.findViewById<TextView>(ViewIds.replyInternalName)
    val replyInternalAvatar: CircleImageView = itemView.findViewById<CircleImageView>(ViewIds.replyInternalAvatar)
    /**
     * Uses the same thumbnail view type that the pinned message preview binds components into.
     */
    val replyInternalComponentImageView: ThumbnailImageView = itemView.findViewById<ThumbnailImageView>(ViewIds.replyInternalComponentImageView)
}
