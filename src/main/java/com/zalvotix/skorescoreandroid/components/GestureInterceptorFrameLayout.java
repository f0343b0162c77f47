/*
 * Frame layout that feeds touch events to a GestureDetectorCompat registered with itself as the
 * listener, and forwards each detector callback to an optional outside listener. Interception
 * never happens on the down, so children keep receiving taps. A later event that the listener
 * reports as handled takes the rest of the gesture from them.
 */
package com.zalvotix.skorescoreandroid.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.core.view.GestureDetectorCompat;

/**
 * Vue sp√©ciale qui permet de pouvoir intercepter des scrolls et balayages dans une vue.
 */
public class GestureInterceptorFrameLayout extends FrameLayout implements GestureDetector.OnGestureListener {

    /**
     * While null, every boolean callback reports the gesture as not handled.
     */
    private GestureDetector.OnGestureListener mOnGestureListener;
    private GestureDetectorCompat mGestureDetectorCompat;

    public GestureInterceptorFrameLayout(Context context) {
        super(context);
        init();
    }

    public GestureInterceptorFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GestureInterceptorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public GestureInterceptorFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        mGestureDetectorCompat = new GestureDetectorCompat(getContext(), this);
    }

    public GestureDetector.OnGestureListener getOnGestureListener() {
        return mOnGestureListener;
    }

    public void setOnGestureListener(GestureDetector.OnGestureListener onGestureListener) {
        mOnGestureListener = onGestureListener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector sees every event here, including a down that a child may consume. Example:
        // the down returns false and goes to the child; a move for which the listener's onScroll
        // returns true makes this return true, the child gets ACTION_CANCEL, and later events come
        // to onTouchEvent.
        boolean result = mGestureDetectorCompat.onTouchEvent(ev);
        return ev.getAction() != MotionEvent.ACTION_DOWN && result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Also receives the gesture when no child handled the down; returning false on that down
        // stops the rest of the gesture reaching this view.
        return mGestureDetectorCompat.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return mOnGestureListener != null && mOnGestureListener.onDown(e);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (mOnGestureListener != null) {
            mOnGestureListener.onShowPress(e);
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return mOnGestureListener != null && mOnGestureListener.onSingleTapUp(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return mOnGestureListener != null && mOnGestureListener.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (mOnGestureListener != null) {
            mOnGestureListener.onLongPress(e);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return mOnGestureListener != null && mOnGestureListener.onFling(e1, e2, velocityX, velocityY);
    }
}
