/*
 * Converts between pixels, dp and percentages of the screen width using the device-wide display
 * metrics from Resources.getSystem(). It can also show the soft keyboard for a view.
 */
package com.selteza.flick.util

import android.content.Context
import android.content.res.Resources
import android.os.ResultReceiver
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlin.math.roundToInt

object UiUtils {
    fun percentOfScreenWidth(percent: Int): Int {
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels
        // For example, a width of 1080 px and 50 percent gives 10.8 × 50 = 540.
        return (screenWidth / 100f * percent).roundToInt()
    }

    fun pxToDp(px: Float): Float {
        val densityDpi = Resources.getSystem().displayMetrics.densityDpi.toFloat()
        // Dividing by 160 dpi gives the scale. At 480 dpi the scale is 3, so 300 px becomes 100
        // dp.
        return px / (densityDpi / DisplayMetrics.DENSITY_DEFAULT)
    }

    fun dpToPx(dp: Int): Int {
        val density = Resources.getSystem().displayMetrics.density
        // For example, a density of 2.625 and 10 dp gives 26.25, which rounds to 26.
        return (dp * density).roundToInt()
    }

    fun showKeyboard(view: View, resultReceiver: ResultReceiver?) {
        val focused = view.requestFocus()
        // The keyboard is requested only if the view actually took focus. Otherwise nothing
        // happens and resultReceiver is never called.
        if (focused) {
            val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT, resultReceiver)
        }
    }
}
