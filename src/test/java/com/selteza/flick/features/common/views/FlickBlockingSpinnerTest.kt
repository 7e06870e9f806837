/*
 * Checks how FlickBlockingSpinner counts keyed show and hide calls. The view stays VISIBLE while
 * any key still has more shows than hides, and goes GONE once every key is released. The
 * "defaultSpinnerKey" key is the exception: one hide clears it however many shows came before.
 */
package com.selteza.flick.features.common.views

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import com.selteza.flick.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class FlickBlockingSpinnerTest {

    /**
     * A plain application context is wrapped with the AppCompat theme so the view is built against
     * a themed context.
     */
    private val spinner = FlickBlockingSpinner(
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat))

    @Test
    fun staysUpWhileAnyKeyHoldsIt() {
        spinner.show(true, "upload")
        spinner.show(true, "upload")
        spinner.show(true, "join")
        spinner.show(false, "upload")
        spinner.show(false, "join")
        // Trace: upload was shown twice and hidden once, and join was shown once and hidden once,
        // so upload still holds one show and the spinner stays up.
        assertEquals(View.VISIBLE, spinner.visibility)
        spinner.show(false, "upload")
        // This second upload hide releases the last hold.
        assertEquals(View.GONE, spinner.visibility)
    }

    @Test
    fun oneHideClearsEveryShowOfTheDefaultKey() {
        spinner.show(true, "defaultSpinnerKey")
        spinner.show(true, "defaultSpinnerKey")
        spinner.show(false, "defaultSpinnerKey")
        assertEquals(View.GONE, spinner.visibility)
    }
}
