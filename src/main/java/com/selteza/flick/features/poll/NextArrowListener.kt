/*
 * Click listener that runs the given callback on every tap and ignores which view was clicked.
 */
package com.selteza.flick.features.poll

import android.view.View

class NextArrowListener(val callback: () -> Unit) : View.OnClickListener {
    override fun onClick(view: View?) {
        callback.invoke()
    }
}
