/*
 * Holds pairs of enter and exit animation resources and applies one to an Activity's next screen
 * transition.
 */
package com.k2.workspace.features.utilities

import android.app.Activity
import android.content.Context
import android.util.Pair
import com.k2.workspace.R

class TransitionHelper {

    companion object {
        val defaultTransition: Pair<Int, Int> =
            Pair.create(R.anim.fade_in, R.anim.fade_out)

        fun applyTransition(context: Context, transition: Pair<Int, Int>) {
            // A Context that is not an Activity is silently ignored, since only an Activity can
            // override its pending transition.
            if (context is Activity) {
                // first is the enter animation and second the exit animation.
                context.overridePendingTransition(transition.first, transition.second)
            }
        }

        val fadeInSlideInLeftTransition: Pair<Int, Int> =
            Pair.create(R.anim.fade_in_slide_in_left, R.anim.slide_out_right)

        fun getSlideInRightTransition(): Pair<Int, Int> =
            Pair.create(R.anim.slide_in_right, R.anim.fade_out_slide_out_left)
    }
}
