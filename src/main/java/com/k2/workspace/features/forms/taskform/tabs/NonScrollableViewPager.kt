package com.k2.workspace.features.forms.taskform.tabs

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * ViewPager whose pages change only from code, without swiping or smooth scrolling.
 */
class NonScrollableViewPager : ViewPager {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(
        context,
        attrs
    )

    /**
     * Disable swipe to scroll through ViewPager
     *
     * @return false
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With both touch methods returning false, swipes are never intercepted or consumed, so
        // pages change only through setCurrentItem.
        return false
    }

    /**
     * Disable swipe to scroll through ViewPager
     *
     * @return false
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Reporting no horizontal scroll lets parents and nested scrollers treat this view as
     * non-scrollable.
     */
    override fun canScrollHorizontally(direction: Int): Boolean {
        return false
    }

    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }

    override fun setCurrentItem(item: Int, smoothScroll: Boolean) {
        // smoothScroll is always forced to false, so every page change jumps without animation.
        super.setCurrentItem(item, false)
    }
}
