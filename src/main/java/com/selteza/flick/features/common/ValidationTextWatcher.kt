/*
 * Enables or disables a view as the typed text passes or fails a predicate, by default the
 * not-blank check, re-evaluated on every text change.
 */
package com.selteza.flick.features.common

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.selteza.flick.datetime.disable
import com.selteza.flick.datetime.enable

internal open class ValidationTextWatcher(
    private val viewToShow: View,
    private val validationToEnableView: (String) -> Boolean = getNotBlankValidator()
) : TextWatcher {

    override fun afterTextChanged(s: Editable) = Unit

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Null text leaves the view's state unchanged.
        s?.let {
            when (validationToEnableView(it.toString())) {
                true -> viewToShow.enable()
                false -> viewToShow.disable()
            }
        }
    }
}
