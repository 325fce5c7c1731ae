// Stand-in for com.github.florent37.viewanimator.AnimationBuilder (not served by any registry here): collects ObjectAnimators for one view.
package com.github.florent37.viewanimator

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

class AnimationBuilder internal constructor(private val viewAnimator: ViewAnimator, private val view: View?) {

    internal val animators = mutableListOf<Animator>()

    private fun property(name: String, vararg values: Float): AnimationBuilder {
        animators.add(ObjectAnimator.ofFloat(view, name, *values))
        return this
    }

    /** Alpha. */
    fun a(vararg alpha: Float) = property("alpha", *alpha)

    /** Horizontal translation, in px. */
    fun e(vararg x: Float) = property("translationX", *x)

    /** Pulse: grows by a tenth and back. */
    fun b() = property("scaleX", 1f, 1.1f, 1f).property("scaleY", 1f, 1.1f, 1f)

    /** Animates another view together with this one. */
    fun a(view: View?) = viewAnimator.add(view)

    /** Duration, in ms. */
    fun a(duration: Long): AnimationBuilder {
        viewAnimator.a(duration)
        return this
    }

    /** The animator, not started yet. */
    fun a() = viewAnimator

    /** Starts. */
    fun g() = viewAnimator.b()
}
