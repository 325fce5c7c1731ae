/*
 * Draws one detected barcode on a GraphicOverlay as four corner brackets with its display value
 * beneath. updateBarcode stores the latest result in a volatile field and requests a redraw. draw
 * reads that field once, passes the box edges through the inherited translateX and translateY, and
 * paints with the two Paint objects made in the constructor.
 */
package com.k2.workspace.features.barcode;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeGraphic extends GraphicOverlay.Graphic {
    public int strokeWidth = 24;
    public int cornerLength = 64;
    /**
     * Computed once at construction as 24 / 2 = 12. Horizontal strokes start this far outside the
     * vertical edge, because a 24-wide vertical line at rect.left covers left-12 to left+12, so
     * the outer corner square gets filled.
     */
    public int cornerOffset = strokeWidth / 2;
    public Paint boxPaint;
    public Paint textPaint;
    public volatile Barcode barcode;

    public BarcodeGraphic(GraphicOverlay overlay, int color) {
        super(overlay);

        boxPaint = new Paint();
        boxPaint.setColor(color);
        boxPaint.setStyle(Paint.Style.STROKE);
        // The paint copies strokeWidth now, so later changes to the field don't thicken the lines.
        boxPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setColor(color);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(46.0f);
    }

    public void setId(int id) {
    }

    @Override
    public void draw(Canvas canvas) {
        // Reading the volatile field once means the null check and all the drawing use the same
        // barcode, even if updateBarcode replaces it from another thread mid-draw.
        Barcode barcode = this.barcode;
        if (barcode == null) {
            return;
        }

        RectF rect = new RectF(barcode.getBoundingBox());

        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);

        //top left
        canvas.drawLine(rect.left - cornerOffset, rect.top, rect.left + cornerLength, rect.top, boxPaint);
        canvas.drawLine(rect.left, rect.top, rect.left, rect.top + cornerLength, boxPaint);
        //bottom left
        canvas.drawLine(rect.left, rect.bottom, rect.left, rect.bottom - cornerLength, boxPaint);
        canvas.drawLine(rect.left - cornerOffset, rect.bottom, rect.left + cornerLength, rect.bottom, boxPaint);
        //top right
        canvas.drawLine(rect.right + cornerOffset, rect.top, rect.right - cornerLength, rect.top, boxPaint);
        canvas.drawLine(rect.right, rect.top, rect.right, rect.top + cornerLength, boxPaint);
        //bottom right
        canvas.drawLine(rect.right + cornerOffset, rect.bottom, rect.right - cornerLength, rect.bottom, boxPaint);
        canvas.drawLine(rect.right, rect.bottom, rect.right, rect.bottom - cornerLength, boxPaint);

        // The text baseline sits 100 units below the box's bottom edge, left-aligned with the box.
        canvas.drawText(barcode.displayValue, rect.left, rect.bottom + 100, textPaint);
    }

    public void updateBarcode(Barcode barcode) {
        this.barcode = barcode;
        postInvalidate();
    }
}
