package com.selteza.flick.features.chat.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.selteza.flick.data.model.entities.chat.Message

/**
 * The reactions under a message: each reaction with its count, e.g. "👍 2  ❤️ 1". A tap hands the
 * message on, so the user can add or change their own reaction.
 */
class ReactionsDisplayView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun bind(message: Message, hasReactions: Boolean, selectedCallback: (Message) -> Unit) {
        text = if (hasReactions) {
            message.reactions.orEmpty()
                .filterValues { it > 0 }
                .entries.joinToString("  ") { (reaction, count) -> "$reaction $count" }
        } else ""
        setOnClickListener { selectedCallback(message) }
    }
}
