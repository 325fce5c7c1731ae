// Stand-in for com.amulyakhare.textdrawable.TextDrawable (not served by any registry here): a text drawn on a coloured disc.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class TextDrawable extends ShapeDrawable {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private TextDrawable(String text, int color, int textColor) {
        super(new OvalShape());
        getPaint().setColor(color);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        this.text = text;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static class Builder {

        private int textColor = Color.WHITE;

        /** Begins the configuration. */
        public Builder b() {
            return this;
        }

        /** Text colour. */
        public Builder a(int color) {
            textColor = color;
            return this;
        }

        /** Ends the configuration. */
        public Builder a() {
            return this;
        }

        /** A round drawable with the text on the colour. */
        public TextDrawable a(String text, int color) {
            return new TextDrawable(text, color, textColor);
        }
    }
}
