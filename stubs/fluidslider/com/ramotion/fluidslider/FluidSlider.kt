// Stand-in for com.ramotion.fluidslider.FluidSlider (not served by any registry here): a bar with a bubble at a position from 0 to 1.
package com.ramotion.fluidslider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * Draws a rounded bar, start and end text, and a white bubble carrying bubbleText, placed by
 * position clamped to 0–1. Every touch event but up or cancel sets the position and tells
 * positionListener; down also calls the begin listener first, and up or cancel call only the end
 * listener.
 */
class FluidSlider @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val bar = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY }
    private val bubble = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * density; textAlign = Paint.Align.CENTER }
    private var position = 0.5f
    private var positionListener: ((Float) -> Unit)? = null
    private var beginTrackingListener: (() -> Unit)? = null
    private var endTrackingListener: (() -> Unit)? = null

    var startText: String? = null
        set(value) { field = value; invalidate() }
    var endText: String? = null
        set(value) { field = value; invalidate() }
    var bubbleText: String? = null
        set(value) { field = value; invalidate() }

    fun setPosition(position: Float) {
        this.position = position.coerceIn(0f, 1f)
        positionListener?.invoke(this.position)
        invalidate()
    }

    fun setColorBar(color: Int) {
        bar.color = color
        invalidate()
    }

    fun setPositionListener(listener: (Float) -> Unit) {
        positionListener = listener
    }

    fun setBeginTrackingListener(listener: () -> Unit) {
        beginTrackingListener = listener
    }

    fun setEndTrackingListener(listener: () -> Unit) {
        endTrackingListener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
                resolveSize((56 * density).roundToInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        val x = r + position * (width - 2 * r)
        val y = r - (text.descent() + text.ascent()) / 2
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, bar)
        text.color = Color.WHITE
        startText?.let { canvas.drawText(it, r, y, text) }
        endText?.let { canvas.drawText(it, width - r, y, text) }
        canvas.drawCircle(x, r, r * 0.8f, bubble)
        text.color = bar.color
        bubbleText?.let { canvas.drawText(it, x, y, text) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                parent.requestDisallowInterceptTouchEvent(true)
                beginTrackingListener?.invoke()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                endTrackingListener?.invoke()
                return true
            }
        }
        val r = height / 2f
        setPosition((event.x - r) / maxOf(1f, width - 2 * r))
        return true
    }
}
