/*
 * Does the same lambda forwarding for Animator. Its listener also reports cancellation, so
 * onCancel here runs through onAnimationCancel. The setters only assign fields, so the listener
 * can be attached before or after they are called.
 */
package com.lemon.animation

import android.animation.Animator

class AnimatorCallbacks: Animator.AnimatorListener {

    var onRepeatAction: ((animation: Animator) -> Unit)? = null
    var onEndAction: ((animation: Animator) -> Unit)? = null
    var onCancelAction: ((animation: Animator) -> Unit)? = null
    var onStartAction: ((animation: Animator) -> Unit)? = null

    override fun onAnimationRepeat(animation: Animator) {
        onRepeatAction?.invoke(animation)
    }

    override fun onAnimationEnd(animation: Animator) {
        onEndAction?.invoke(animation)
    }

    /**
     * A cancelled Animator also reports onAnimationEnd afterwards, so a listener with both lambdas
     * set sees both.
     */
    override fun onAnimationCancel(animation: Animator) {
        onCancelAction?.invoke(animation)
    }

    override fun onAnimationStart(animation: Animator) {
        onStartAction?.invoke(animation)
    }

    fun onRepeat(action: (animation: Animator) -> Unit) {
        onRepeatAction = action
    }

    fun onEnd(action: (animation: Animator) -> Unit) {
        onEndAction = action
    }

    fun onStart(action: (animation: Animator) -> Unit) {
        onStartAction = action
    }

    fun onCancel(action: (animation: Animator) -> Unit) {
        onCancelAction = action
    }
}
