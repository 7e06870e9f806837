package com.selteza.flick.features.common

import android.view.animation.Animation

/**
 * This class holds an Animation together with a condition and sets a listener on the Animation
 * that forwards its start, repeat and end events to the given callbacks.
 * @animation - The Animation
 * @condition - A condition kept alongside the Animation; by default always true.
 */
class AnimationWatcher(
        val animation: Animation,
        val condition: () -> Boolean = {true},
        onAnimationRepeat: (Animation?) -> Unit = { },
        onAnimationStart: (Animation?) -> Unit = { },
        onAnimationEnd: (Animation?) -> Unit = { }
) {

    // An Animation holds a single listener, so a second watcher on the same Animation replaces
    // this one's callbacks.
    init {
        class AnimationCallbacks(
                private val onRepeat: (Animation?) -> Unit,
                private val onEnd: (Animation?) -> Unit,
                private val onStart: (Animation?) -> Unit
        ) : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) = onRepeat(animation)

            override fun onAnimationEnd(animation: Animation?) = onEnd(animation)

            override fun onAnimationStart(animation: Animation?) = onStart(animation)
        }

        // Arguments follow AnimationCallbacks' order (repeat, end, start), not the constructor's
        // order. Reordering either list would swap the callbacks.
        animation.setAnimationListener(AnimationCallbacks(
            onAnimationRepeat,
            onAnimationEnd,
            onAnimationStart
        ))
    }
}
