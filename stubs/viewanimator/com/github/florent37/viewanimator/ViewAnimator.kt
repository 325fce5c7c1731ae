// Stand-in for com.github.florent37.viewanimator.ViewAnimator (not served by any registry here): plays the builders' ObjectAnimators in one AnimatorSet.
package com.github.florent37.viewanimator

import android.animation.AnimatorSet
import android.view.View

class ViewAnimator {

    private val builders = mutableListOf<AnimationBuilder>()
    private var duration = 300L

    internal fun add(view: View?): AnimationBuilder = AnimationBuilder(this, view).also { builders.add(it) }

    /** Duration of every animation, in ms. */
    fun a(duration: Long): ViewAnimator {
        this.duration = duration
        return this
    }

    /** Starts all the animations together. */
    fun b(): ViewAnimator {
        val set = AnimatorSet()
        set.playTogether(builders.flatMap { it.animators })
        set.duration = duration
        set.start()
        return this
    }

    companion object {
        @JvmStatic
        fun animate(view: View?): AnimationBuilder = ViewAnimator().add(view)
    }
}
