/*
 * Text watcher base with empty before/after callbacks, leaving only onTextChanged to implement.
 */
package com.selteza.flick.features.common

import android.text.Editable
import android.text.TextWatcher

abstract class NoOpTextWatcher : TextWatcher {
    override fun afterTextChanged(s: Editable) {}

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
}
