/*
 * Full-screen loading overlay that blocks input: it is clickable and focusable and has a
 * background color, so while visible it takes the touches meant for the views beneath. Visibility
 * is counted per caller key in activeKeys, and the view is hidden only when the last key is
 * removed.
 */
package com.selteza.flick.features.common.views

import android.content.Context
import android.widget.FrameLayout
import com.selteza.flick.R
import com.selteza.flick.features.common.FlickLoadingSpinner
import com.selteza.flick.datetime.addOrPutIfAbsent
import com.selteza.flick.datetime.subtractThenExecuteIfZeroOrLess
import com.selteza.flick.util.getColorCompat
import com.selteza.flick.util.inflate
import com.selteza.flick.util.setGone
import com.selteza.flick.util.setVisible

class FlickBlockingSpinner @JvmOverloads constructor(context: Context) :
    FrameLayout(context), FlickLoadingSpinner {

    private val activeKeys = mutableMapOf<String, Int>()

    init {
        configure()
    }

    private fun configure() {
        inflate(R.layout.blocking_progress_bar, true)
        setBackgroundColor(context.getColorCompat(R.color.progress_bar_background))
        isClickable = true
        isFocusable = true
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
                // The default key skips counting, so one hide clears it however many shows came
                // before, but the spinner still stays up while other keys remain.
                activeKeys.remove("defaultSpinnerKey")
                if (activeKeys.isEmpty()) setGone()
            }
        }
    }
}
