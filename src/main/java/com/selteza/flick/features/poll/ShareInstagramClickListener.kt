/*
 * Click listener that runs the given handler on each tap, ignoring the view.
 */
package com.selteza.flick.features.poll

import android.view.View

internal class ShareInstagramClickListener(private val handler: () -> Unit): View.OnClickListener {
    override fun onClick(view: View?) {
        handler()
    }
}
