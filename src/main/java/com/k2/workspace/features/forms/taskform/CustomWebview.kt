package com.k2.workspace.features.forms.taskform

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

/**
 * No shorter constructor is generated because no parameter has a default, so only the two-argument
 * form exists.
 */
class CustomWebview @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet
) : WebView(context, attributeSet) {

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Moves off the top edge on touch-down before the event is handled
        if (event.action == MotionEvent.ACTION_DOWN && scrollY <= 0) {
            // Touch-down at the top leaves scrollY at 1 instead of 0.
            scrollTo( 0, 1)
        }
        return super.onTouchEvent(event)
    }
}
