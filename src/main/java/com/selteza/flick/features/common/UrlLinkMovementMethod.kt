/*
 * Sends taps on URL links in a TextView to onUrlClick. On a finger-up event, the touch point is
 * mapped to a character offset in the text, and any URLSpan at that offset is reported. All other
 * touch actions go to LinkMovementMethod unchanged.
 */
package com.selteza.flick.features.common

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

abstract class UrlLinkMovementMethod : LinkMovementMethod() {
    abstract fun onUrlClick(uri: String)

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event)
        }
        // The touch point is moved into layout coordinates by removing padding and adding scroll.
        // For example, x = 50 with 10 left padding and no scroll gives 40.
        val x = event.x.toInt()
        val y = event.y.toInt()
        widget.let { textView ->
            val paddingStartX = textView.let { x - it.totalPaddingLeft }
            val paddingUpperY = textView.let { y - it.totalPaddingTop }
            val actualX = textView.let { paddingStartX + it.scrollX }
            val actualY = textView.let { paddingUpperY + it.scrollY }
            val layout = textView.layout
            val line: Int = layout.getLineForVertical(actualY)
            val offset: Int = layout.getOffsetForHorizontal(line, actualX.toFloat());
            val link = buffer.getSpans(offset, offset, URLSpan::class.java)

            // When spans overlap at the offset, only the first one is reported.
            if (link.isNotEmpty()) {
                val firstLink = link.first()
                onUrlClick(firstLink.url)
            }
        }

        // Every finger-up is consumed, even when no link was hit, so LinkMovementMethod never
        // handles the release itself.
        return true
    }

}
