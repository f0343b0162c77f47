package com.zalvotix.skorescoreandroid.components.fadingActionBar;

public interface ObservableScrollViewCallbacks {

    /**
     * firstScroll is true for the first scroll of a drag, dragging while a finger is down.
     */
    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
