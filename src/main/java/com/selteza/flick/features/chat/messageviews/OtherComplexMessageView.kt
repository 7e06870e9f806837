/*
 * Bubble for messages from other senders. It provides the other-sender layout and background and
 * inflates them on construction. The default arguments allow building it from code or from XML.
 */
package com.selteza.flick.features.chat.messageviews

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.selteza.flick.R

open class OtherComplexMessageView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ComplexMessageView(context, attrs, defStyleAttr) {

    override val layoutResId: Int
        get() = R.layout.other_complex_message_view

    @get:DrawableRes
    override val backgroundResId: Int
        get() {
            return R.drawable.other_message_background
        }

    init {
        initView(context)
    }
}
