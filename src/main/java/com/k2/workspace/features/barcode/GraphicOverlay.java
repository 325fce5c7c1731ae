/*
 * A view that holds a set of graphics and, on every draw, rescales preview coordinates to its own
 * size before drawing them all. add, remove and setPreviewSize change the shared state under one
 * lock and then request a redraw through postInvalidate, so any thread may call them. onDraw takes
 * the same lock, recomputes the scale factors and draws each graphic. Graphic subclasses reach
 * those factors through translateX and translateY.
 */
package com.k2.workspace.features.barcode;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Drawn over the camera preview. Graphics give positions in preview coordinates and translate them
 * to this view's coordinates.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {
    private final Object lock = new Object();
    /**
     * A HashSet, so adding the same graphic twice keeps a single copy, and the drawing order is
     * unspecified.
     */
    private final Set<T> graphics = new HashSet<>();
    private int previewWidth;
    private int previewHeight;
    private float widthScaleFactor = 1.0f;
    private float heightScaleFactor = 1.0f;

    public GraphicOverlay(Context context) {
        super(context);
    }

    public void add(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        postInvalidate();
    }

    public void remove(T graphic) {
        synchronized (lock) {
            graphics.remove(graphic);
        }
        postInvalidate();
    }

    public void setPreviewSize(int width, int height) {
        synchronized (lock) {
            previewWidth = width;
            previewHeight = height;
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // The factors are recomputed only once a preview size is set; until then they keep
            // their starting value of 1.0, which avoids dividing by zero. For example, a
            // 1080-pixel-wide view over a 720-wide preview gives a width factor of 1.5.
            if (previewWidth != 0 && previewHeight != 0) {
                widthScaleFactor = (float) getWidth() / previewWidth;
                heightScaleFactor = (float) getHeight() / previewHeight;
            }
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }

    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        public abstract void draw(Canvas canvas);

        public float translateX(float x) {
            return x * overlay.widthScaleFactor;
        }

        public float translateY(float y) {
            return y * overlay.heightScaleFactor;
        }

        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }
}
