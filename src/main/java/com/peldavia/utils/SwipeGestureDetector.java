/*
 * Decides whether a fling is a left swipe from its start and end points and its horizontal speed.
 * onFling holds the whole test, and its limits are raw pixels and pixels per second, not scaled by
 * density.
 */
package com.peldavia.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports a right-to-left fling, the app's left swipe; every other gesture answers false.
 */
public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A missing start or end event, or more than 250 px of vertical drift, rules the fling
        // out.
        if (e1 == null || e2 == null || Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
            return false;
        }
        // A fling from x = 400 to x = 250 at 300 px/s passes, since 150 > 120 and 300 > 200; the
        // same move rightwards gives -150 and fails.
        return e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY;
    }
}
