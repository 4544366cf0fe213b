/*
 * Each builder creates a fresh callbacks object, runs the block with it as receiver to set
 * lambdas, and returns it as the platform listener type.
 */
package com.lemon.animation

import android.animation.Animator
import android.view.animation.Animation

fun createAnimatorListener(block: AnimatorCallbacks.() -> Unit): Animator.AnimatorListener {
    val callbacks = AnimatorCallbacks()
    callbacks.block()
    return callbacks
}

fun createAnimationListener(block: AnimationCallbacks.() -> Unit): Animation.AnimationListener {
    val callbacks = AnimationCallbacks()
    callbacks.block()
    return callbacks
}
