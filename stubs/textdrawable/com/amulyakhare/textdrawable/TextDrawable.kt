// Stand-in for com.amulyakhare.textdrawable.TextDrawable (not served by any registry here): a text drawn on a coloured disc.
package com.amulyakhare.textdrawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape

class TextDrawable private constructor(private val text: String, color: Int, textColor: Int) : ShapeDrawable(OvalShape()) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = textColor; textAlign = Paint.Align.CENTER }

    init {
        paint.color = color
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        val r = bounds
        textPaint.textSize = minOf(r.width(), r.height()) / 2f
        canvas.drawText(text, r.exactCenterX(), r.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }

    class Builder {

        private var textColor = Color.WHITE

        /** Begins the configuration. */
        fun b() = this

        /** Text colour. */
        fun a(color: Int): Builder {
            textColor = color
            return this
        }

        /** Ends the configuration. */
        fun a() = this

        /** A round drawable with the text on the colour. */
        fun a(text: String, color: Int) = TextDrawable(text, color, textColor)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
