/*
 * Fades a view with a 200 ms alpha animation and at once sets its end visibility through
 * setVisible or setGone; fillAfter decides whether the final alpha is kept after the animation
 * ends.
 */
package com.selteza.flick.util

import android.view.View
import android.view.animation.AlphaAnimation

fun View.fadeIn(fillAfter: Boolean) {
    val fadeInAnimation = AlphaAnimation(0F, 1F)
    fadeInAnimation.duration = 200L
    fadeInAnimation.fillAfter = fillAfter
    this.startAnimation(fadeInAnimation)
    this.setVisible()
}

fun View.fadeOut(fillAfter: Boolean) {
    val fadeOutAnimation = AlphaAnimation(1F, 0F)
    fadeOutAnimation.duration = 200L
    fadeOutAnimation.fillAfter = fillAfter
    this.startAnimation(fadeOutAnimation)
    this.setGone()
}
