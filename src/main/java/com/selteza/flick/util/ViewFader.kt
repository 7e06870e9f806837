/*
 * Class form of the same 200 ms fades. show and hide start an animation built by the factory
 * methods and then set VISIBLE or GONE directly, with no null checks or logging. fillAfter
 * defaults to true here, so the end alpha is kept.
 */
package com.selteza.flick.util

import android.view.View
import android.view.animation.AlphaAnimation

class ViewFader {
    fun show(view: View, fillAfter: Boolean = true) {
        view.startAnimation(createFadeInAnimation(fillAfter))
        view.visibility = View.VISIBLE
    }

    fun hide(view: View, fillAfter: Boolean = true) {
        view.startAnimation(createFadeOutAnimation(fillAfter))
        view.visibility = View.GONE
    }

    /**
     * Each call returns a new animation, so separate views never share one animation instance.
     */
    fun createFadeInAnimation(fillAfter: Boolean): AlphaAnimation {
        val fadeInAnimation = AlphaAnimation(0F, 1F)
        fadeInAnimation.duration = 200L
        fadeInAnimation.fillAfter = fillAfter
        return fadeInAnimation
    }

    fun createFadeOutAnimation(fillAfter: Boolean): AlphaAnimation {
        val fadeOutAnimation = AlphaAnimation(1F, 0F)
        fadeOutAnimation.duration = 200L
        fadeOutAnimation.fillAfter = fillAfter
        return fadeOutAnimation
    }
}
