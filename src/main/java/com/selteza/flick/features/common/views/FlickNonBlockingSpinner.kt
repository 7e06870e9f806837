/*
 * Loading spinner shown over content that lets touches through and sets no background. Each
 * show(true) records its key in activeKeys and show(false) releases it. The view is hidden only
 * when no key remains, so overlapping loads keep it visible.
 */
package com.selteza.flick.features.common.views

import android.content.Context
import android.widget.FrameLayout
import com.selteza.flick.R
import com.selteza.flick.features.common.FlickLoadingSpinner
import com.selteza.flick.datetime.addOrPutIfAbsent
import com.selteza.flick.datetime.subtractThenExecuteIfZeroOrLess
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class FlickNonBlockingSpinner @JvmOverloads constructor(context: Context) :
    FrameLayout(context), FlickLoadingSpinner {

    private val activeKeys = mutableMapOf<String, Int>()

    init {
        configure()
    }

    // Not clickable or focusable, so touches reach the views below
    private fun configure() {
        inflate(R.layout.blocking_progress_bar, true)
        isClickable = false
        isFocusable = false
        setGone()
    }

    override fun show(visible: Boolean, key: String) {
        if (visible) {
            setVisible()
            activeKeys.addOrPutIfAbsent(key, 1, 1)
        } else {
            if (key != "defaultSpinnerKey") {
                activeKeys.subtractThenExecuteIfZeroOrLess(key, 1) { removedKey ->
                    activeKeys.remove(removedKey)
                    if (activeKeys.isEmpty()) setGone()
                }
            } else {
                // A hide with the default key removes it in one step however many times it was
                // shown, unlike other keys, which are counted down.
                activeKeys.remove("defaultSpinnerKey")
                if (activeKeys.isEmpty()) setGone()
            }
        }
    }
}
