/*
 * Three overrides share mFirstScroll and mDragging: a down touch, seen in onInterceptTouchEvent,
 * sets both; onScrollChanged reports them with each new scrollY and then clears mFirstScroll; an
 * up or cancel in onTouchEvent clears both and reports the direction. mScrollState keeps the
 * direction of the last vertical movement and is never reset, so the up callback gets the
 * direction of the latest movement, or STOP if nothing has scrolled yet.
 */
package com.zalvotix.skorescoreandroid.components.fadingActionBar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position and the touches driving it to its callbacks.
 */
public class ObservableScrollView extends ScrollView {

    /**
     * Null until setScrollViewCallbacks is called; each callback is skipped while it is null.
     */
    private ObservableScrollViewCallbacks mCallbacks;
    private ScrollState mScrollState = ScrollState.STOP;
    private boolean mFirstScroll;
    private boolean mDragging;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public int getCurrentScrollY() {
        return getScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // A horizontal-only change leaves the direction as it was. Example: scrolling from 100 to
        // 140 gives UP, then from 140 to 120 gives DOWN.
        if (t != oldt) {
            mScrollState = t > oldt ? ScrollState.UP : ScrollState.DOWN;
        }
        if (mCallbacks != null) {
            // Also runs for a fling after the finger lifts, which then reports dragging as false,
            // since onTouchEvent has already cleared it.
            mCallbacks.onScrollChanged(t, mFirstScroll, mDragging);
        }
        // Cleared after the callback, so within a drag only the first scroll change is reported
        // with firstScroll true.
        mFirstScroll = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is seen here, since a child may take it before onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mFirstScroll = mDragging = true;
            if (mCallbacks != null) {
                mCallbacks.onDownMotionEvent();
            }
        }
        // Returns ScrollView's own decision, so watching for the down never changes which view
        // gets the touch.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // getActionMasked strips the pointer index, so the check holds for multi-touch events too.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mFirstScroll = mDragging = false;
            if (mCallbacks != null) {
                mCallbacks.onUpOrCancelMotionEvent(mScrollState);
            }
        }
        return super.onTouchEvent(ev);
    }
}
