// Stand-in for com.daimajia.swipe.SwipeLayout (AndroidSwipeLayout is not served by any registry here): the last child slides sideways over the bottom views.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Slides its last child sideways with a ViewDragHelper to uncover a bottom view on the left or
 * right edge, as the library's layout does, but for those two edges only: the library's DragEdge
 * also offers Top and Bottom, and its ShowMode also offers PullOut, neither of which exists here.
 */
public class SwipeLayout extends FrameLayout {

    public enum ShowMode { LayDown }

    public enum DragEdge { Left, Right }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    private final Map<DragEdge, View> drags = new EnumMap<>(DragEdge.class);
    private final ViewDragHelper dragHelper;
    private ShowMode showMode = ShowMode.LayDown;
    private boolean swipeEnabled = true;
    // in px; below 0 the drag distance is the width of the bottom view being shown
    private int dragDistance = -1;
    private int offset;
    private int events;
    private int moves;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return swipeEnabled && child == surface();
            }

            @Override
            public void onViewCaptured(View child, int pointerId) {
                dragDistance = -1;
                getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return 1;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int rest = child.getLeft() - offset;
                return Math.max(rest - distance(DragEdge.Right), Math.min(rest + distance(DragEdge.Left), left));
            }

            @Override
            public void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
                offset += dx;
                dispatch(offset - dx);
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                for (SwipeListener l : new ArrayList<>(listeners)) {
                    l.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                DragEdge edge = offset < 0 ? DragEdge.Right : DragEdge.Left;
                int target = Math.abs(offset) * 2 > distance(edge) ? Integer.signum(offset) * distance(edge) : 0;
                if (dragHelper.settleCapturedViewAt(child.getLeft() - offset + target, child.getTop())) {
                    ViewCompat.postInvalidateOnAnimation(SwipeLayout.this);
                }
            }
        });
    }

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View bottom(DragEdge edge) {
        if (drags.get(edge) != null) {
            return drags.get(edge);
        }
        for (int i = 0; i < getChildCount() - 1; i++) {
            int gravity = ((LayoutParams) getChildAt(i).getLayoutParams()).gravity;
            boolean left = gravity != -1
                    && (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
            if (left == (edge == DragEdge.Left) && !drags.containsValue(getChildAt(i))) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private int distance(DragEdge edge) {
        View bottom = bottom(edge);
        return bottom == null ? 0 : dragDistance >= 0 ? dragDistance : bottom.getWidth();
    }

    // Tells the listeners of a move: start at the first move, then updates, then open or close at either end.
    private void dispatch(int from) {
        View right = bottom(DragEdge.Right), left = bottom(DragEdge.Left);
        if (right != null) right.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        if (left != null) left.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        events++;
        int move = ++moves;
        for (SwipeListener l : new ArrayList<>(listeners)) {
            if (events == 1) {
                if (Math.abs(offset) < Math.abs(from)) l.onStartClose(this); else l.onStartOpen(this);
            }
            if (move != moves) return; // a listener moved the surface: that move has told the rest
            l.onUpdate(this, offset, 0);
        }
        if (offset == 0 || Math.abs(offset) == distance(offset < 0 ? DragEdge.Right : DragEdge.Left)) {
            events = 0;
            for (SwipeListener l : new ArrayList<>(listeners)) {
                if (offset == 0) l.onClose(this); else l.onOpen(this);
            }
        }
    }

    private void moveTo(int target) {
        dragHelper.abort();
        int from = offset;
        if (surface() != null && target != from) {
            surface().offsetLeftAndRight(target - from);
            offset = target;
            dispatch(from);
        }
    }

    /** Shows the bottom view of the right edge, or of the left one when there is no right one. */
    public void open() {
        // Jumps straight to the open position with no animation, whereas the library's open()
        // slides the surface there smoothly.
        moveTo(bottom(DragEdge.Right) != null ? -distance(DragEdge.Right) : distance(DragEdge.Left));
    }

    public void close() {
        // Likewise jumps back at once, whereas the library's close() animates the surface shut.
        moveTo(0);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void addDrag(DragEdge edge, View child) {
        drags.put(edge, child);
    }

    /** How far the surface opens, in dp, until the next drag starts. */
    public void setDragDistance(int dp) {
        dragDistance = Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public ShowMode getShowMode() {
        return showMode;
    }

    public void setShowMode(ShowMode mode) {
        // Only stores the mode, whereas the library's setter also requests a new layout.
        showMode = mode;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (surface() != null) {
            surface().offsetLeftAndRight(offset);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
