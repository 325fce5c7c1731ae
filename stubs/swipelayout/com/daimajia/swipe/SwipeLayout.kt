// Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout is not served by any registry here): the last child slides sideways over the bottom views.
package com.daimajia.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import java.util.EnumMap
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sign

class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    enum class ShowMode { LayDown }

    enum class DragEdge { Left, Right }

    interface SwipeListener {
        fun onStartOpen(layout: SwipeLayout)
        fun onOpen(layout: SwipeLayout)
        fun onStartClose(layout: SwipeLayout)
        fun onClose(layout: SwipeLayout)
        fun onUpdate(layout: SwipeLayout, leftOffset: Int, topOffset: Int)
        fun onHandRelease(layout: SwipeLayout, xvel: Float, yvel: Float)
    }

    var showMode = ShowMode.LayDown
    var isSwipeEnabled = true
    private val listeners = mutableListOf<SwipeListener>()
    private val drags = EnumMap<DragEdge, View?>(DragEdge::class.java)
    // in px; below 0 the drag distance is the width of the bottom view being shown
    private var dragDistance = -1
    private var offset = 0
    private var events = 0

    private lateinit var dragHelper: ViewDragHelper

    init {
        dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int) = isSwipeEnabled && child == surface()

            override fun onViewCaptured(capturedChild: View, activePointerId: Int) {
                dragDistance = -1
                parent.requestDisallowInterceptTouchEvent(true)
            }

            override fun getViewHorizontalDragRange(child: View) = 1

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                val rest = child.left - offset
                return max(rest - distance(DragEdge.Right), min(rest + distance(DragEdge.Left), left))
            }

            override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
                offset += dx
                dispatch(offset - dx)
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                listeners.toList().forEach { it.onHandRelease(this@SwipeLayout, xvel, yvel) }
                val distance = distance(if (offset < 0) DragEdge.Right else DragEdge.Left)
                val target = if (abs(offset) * 2 > distance) offset.sign * distance else 0
                if (dragHelper.settleCapturedViewAt(releasedChild.left - offset + target, releasedChild.top)) {
                    ViewCompat.postInvalidateOnAnimation(this@SwipeLayout)
                }
            }
        })
    }

    private fun surface(): View? = if (childCount == 0) null else getChildAt(childCount - 1)

    // The bottom view of an edge: the one given to addDrag, else a child under the surface by its layout_gravity.
    private fun bottom(edge: DragEdge): View? = drags[edge] ?: (0 until childCount - 1).map { getChildAt(it) }.firstOrNull {
        val gravity = (it.layoutParams as FrameLayout.LayoutParams).gravity
        val left = gravity != -1 && (Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
        left == (edge == DragEdge.Left) && !drags.containsValue(it)
    }

    private fun distance(edge: DragEdge): Int {
        val bottom = bottom(edge) ?: return 0
        return if (dragDistance >= 0) dragDistance else bottom.width
    }

    // Tells the listeners of a move: start at the first move, then updates, then open or close at either end.
    private fun dispatch(from: Int) {
        bottom(DragEdge.Right)?.visibility = if (offset < 0) VISIBLE else INVISIBLE
        bottom(DragEdge.Left)?.visibility = if (offset > 0) VISIBLE else INVISIBLE
        events++
        for (listener in listeners.toList()) {
            if (events == 1) {
                if (abs(offset) < abs(from)) listener.onStartClose(this) else listener.onStartOpen(this)
            }
            listener.onUpdate(this, offset, 0)
        }
        if (offset == 0 || abs(offset) == distance(if (offset < 0) DragEdge.Right else DragEdge.Left)) {
            events = 0
            for (listener in listeners.toList()) {
                if (offset == 0) listener.onClose(this) else listener.onOpen(this)
            }
        }
    }

    private fun moveTo(target: Int) {
        dragHelper.abort()
        val from = offset
        val surface = surface() ?: return
        if (target != from) {
            surface.offsetLeftAndRight(target - from)
            offset = target
            dispatch(from)
        }
    }

    /** Shows the bottom view of the right edge, or of the left one when there is no right one. */
    fun open() = moveTo(if (bottom(DragEdge.Right) != null) -distance(DragEdge.Right) else distance(DragEdge.Left))

    fun close() = moveTo(0)

    fun addSwipeListener(listener: SwipeListener) {
        listeners.add(listener)
    }

    fun addDrag(edge: DragEdge, child: View?) {
        drags[edge] = child
    }

    /** How far the surface opens, in dp, until the next drag starts. */
    fun setDragDistance(dp: Int) {
        dragDistance = (dp * resources.displayMetrics.density).roundToInt()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        surface()?.offsetLeftAndRight(offset)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent) = isSwipeEnabled && dragHelper.shouldInterceptTouchEvent(ev)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isSwipeEnabled) return super.onTouchEvent(event)
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) ViewCompat.postInvalidateOnAnimation(this)
    }
}
