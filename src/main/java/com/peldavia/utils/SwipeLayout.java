/*
 * Turns touches on a row into a sideways drag of its last child, kept within the clamp, with
 * callbacks to one OnSwipeListener. onTouchEvent keeps the gesture state in downX, swiping and
 * atEdge. ACTION_DOWN records the start, ACTION_MOVE starts the drag and moves the child, and
 * ACTION_UP or ACTION_CANCEL ends it through reset(). Because onInterceptTouchEvent claims every
 * touch, the row's children never receive one.
 */
package com.peldavia.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A list row whose top child slides sideways over the views beneath it (such as left_view). A
 * swipe that reaches the clamp, a third of the row's width, calls onSwipeClampReached with its
 * direction and the row springs back; a plain tap calls onPressReached, or clicks the row when no
 * listener is set.
 */
public class SwipeLayout extends FrameLayout {

    public interface OnSwipeListener {
        void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight);

        void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight);

        void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);

        void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight);

        void onPressReached(SwipeLayout swipeLayout, boolean moveToRight);
    }

    private OnSwipeListener listener;
    private boolean leftSwipeEnabled = true;
    private final int touchSlop;
    private float downX;
    private boolean swiping;
    /**
     * Set when the drag first reaches the clamp, so the edge callbacks fire once per swipe; only
     * reset() clears it.
     */
    private boolean atEdge;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** With the swipe disabled the row only answers taps. */
    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    /** How far the top child is moved, 0 when the row is closed. */
    public int getOffset() {
        View content = content();
        return content == null ? 0 : (int) content.getTranslationX();
    }

    /** Closes the row. */
    public void reset() {
        View content = content();
        if (content != null) {
            content.setTranslationX(0);
        }
        swiping = false;
        atEdge = false;
    }

    private View content() {
        // The last child is the one drawn on top, so it is the one that slides.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private float clamp() {
        // A 900 px row at density 3 gets max(300, 144) = 300 px; a 300 px row at that density gets
        // the 48 dp floor of 144 px.
        return Math.max(getWidth() / 3f, 48 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Measured from the previous ACTION_DOWN's x; the value computed on ACTION_DOWN itself
        // goes unused.
        float dx = event.getX() - downX;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                swiping = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && leftSwipeEnabled && Math.abs(dx) > touchSlop) {
                    swiping = true;
                    // Stops a scrolling parent, such as a list, from taking the gesture once the
                    // row is being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (listener != null) {
                        listener.onBeginSwipe(this, dx > 0);
                    }
                }
                if (swiping) {
                    // A drag beyond the clamp is held at it: with a clamp of 300, dx = -420 gives
                    // -300.
                    float offset = Math.max(-clamp(), Math.min(clamp(), dx));
                    content().setTranslationX(offset);
                    if (Math.abs(offset) >= clamp() && !atEdge) {
                        atEdge = true;
                        if (listener != null && offset < 0) {
                            listener.onLeftStickyEdge(this, false);
                        } else if (listener != null) {
                            listener.onRightStickyEdge(this, true);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (swiping) {
                    // getOffset truncates to an int, so a clamp of 300.5 leaves 300 and needs the
                    // 1 px tolerance to count as reached. Both values are read before reset()
                    // zeroes the translation.
                    boolean reached = Math.abs(getOffset()) >= clamp() - 1;
                    boolean toRight = getOffset() > 0;
                    reset();
                    // The listener runs after the row is back at 0.
                    if (reached && listener != null) {
                        listener.onSwipeClampReached(this, toRight);
                    }
                } else if (listener != null) {
                    listener.onPressReached(this, false);
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture closes the row without any callback.
                reset();
                return true;
            default:
                return true;
        }
    }
}
