package com.selteza.flick.features.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout

/**
 * Allows a textWatcher for dynamically added views
 *
 * @param editText editText to add textWatcher to
 * @param onTextChanged function callback to be fired in onTextChanged, provides the edittext view, the index of its parent LinearLayout
 * within that layout's parent, and the trimmed text
 */
abstract class IndexedTextWatcher(private val editText: EditText, private val onTextChanged: (EditText, Int, String) -> Unit) : TextWatcher {

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        var s = sequence.toString()
        // TRIM STRING:
        if (s.startsWith(" ")) {

            var st = 0
            var end = s.length - 1
            var iterationTime = 0

            while (st <= end) {
                // Pass 0 advances st from the start. Pass 1 moves end back from the end.
                val index = if (iterationTime == 0) st else end

                val done = s[index] <= ' '

                if (iterationTime == 0) {

                    if (!done) {
                        iterationTime ++
                    } else {
                        st ++
                    }

                } else {

                    if (done) {
                        end --
                    } else {
                        break
                    }
                }
            }
            // For example, "  ab " gives st=2, end=3, so "ab". All-whitespace input ends with st
            // past end, giving "".
            s = s.subSequence(st, end+1).toString()
            // setText fires this watcher again with the trimmed text.
            editText.setText(s)
            return
        }

        // NOTIFY CALLBACK:
        val editTextParent = editText.parent.parent as LinearLayout
        val index: Int = editTextParent.indexOfChild(editText.parent as LinearLayout)

        onTextChanged.invoke(editText, index, s)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun afterTextChanged(s: Editable?) {}
}
