// Stand-in for com.ramotion.fluidslider.FluidSlider (not served by any registry here): a bar with a bubble at a position from 0 to 1.
package com.ramotion.fluidslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class FluidSlider extends View {

    public interface PositionListener {
        void onPosition(float position);
    }

    public interface TrackingListener {
        void onTracking();
    }

    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bubble = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private float position = 0.5f;
    private String startText;
    private String endText;
    private String bubbleText;
    private PositionListener positionListener;
    private TrackingListener beginTrackingListener;
    private TrackingListener endTrackingListener;

    public FluidSlider(Context context) {
        this(context, null);
    }

    public FluidSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        bar.setColor(Color.DKGRAY);
        bubble.setColor(Color.WHITE);
        text.setTextSize(12 * density);
        text.setTextAlign(Paint.Align.CENTER);
    }

    public void setPosition(float position) {
        this.position = Math.max(0f, Math.min(1f, position));
        if (positionListener != null) positionListener.onPosition(this.position);
        invalidate();
    }

    public void setColorBar(int color) {
        bar.setColor(color);
        invalidate();
    }

    public String getStartText() {
        return startText;
    }

    public void setStartText(String startText) {
        this.startText = startText;
        invalidate();
    }

    public String getEndText() {
        return endText;
    }

    public void setEndText(String endText) {
        this.endText = endText;
        invalidate();
    }

    public String getBubbleText() {
        return bubbleText;
    }

    public void setBubbleText(String bubbleText) {
        this.bubbleText = bubbleText;
        invalidate();
    }

    public void setPositionListener(PositionListener listener) {
        positionListener = listener;
    }

    public void setBeginTrackingListener(TrackingListener listener) {
        beginTrackingListener = listener;
    }

    public void setEndTrackingListener(TrackingListener listener) {
        endTrackingListener = listener;
    }

    private float radius() {
        return getHeight() / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(56 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius(), y = r - (text.descent() + text.ascent()) / 2;
        float x = r + position * (getWidth() - 2 * r);
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), r, r, bar);
        text.setColor(Color.WHITE);
        if (startText != null) canvas.drawText(startText, r, y, text);
        if (endText != null) canvas.drawText(endText, getWidth() - r, y, text);
        canvas.drawCircle(x, r, r * 0.8f, bubble);
        text.setColor(bar.getColor());
        if (bubbleText != null) canvas.drawText(bubbleText, x, y, text);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (beginTrackingListener != null) beginTrackingListener.onTracking();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (endTrackingListener != null) endTrackingListener.onTracking();
                return true;
        }
        setPosition((event.getX() - r) / Math.max(1f, getWidth() - 2 * r));
        return true;
    }
}
