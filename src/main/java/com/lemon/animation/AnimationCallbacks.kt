/*
 * Turns the view-animation listener callbacks into optional Kotlin lambdas: each on… setter stores
 * a lambda in its nullable field, and the matching override passes the animation to that lambda if
 * one is set, so unset events do nothing.
 */
package com.lemon.animation

import android.view.animation.Animation

class AnimationCallbacks: Animation.AnimationListener {

    var onRepeatAction: ((animation: Animation) -> Unit)? = null
    var onEndAction: ((animation: Animation) -> Unit)? = null
    // Never invoked: Animation.AnimationListener has no cancel callback.
    var onCancelAction: ((animation: Animation) -> Unit)? = null
    var onStartAction: ((animation: Animation) -> Unit)? = null

    override fun onAnimationRepeat(animation: Animation) {
        onRepeatAction?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animation) {
        onEndAction?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animation) {
        onStartAction?.invoke(animation)
    }

    /**
     * Replaces any earlier repeat lambda; a second call overwrites it rather than chaining.
     */
    fun onRepeat(action: (animation: Animation) -> Unit) {
        onRepeatAction = action
    }

    fun onEnd(action: (animation: Animation) -> Unit) {
        onEndAction = action
    }

    fun onStart(action: (animation: Animation) -> Unit) {
        onStartAction = action
    }

    fun onCancel(action: (animation: Animation) -> Unit) {
        onCancelAction = action
    }
}
