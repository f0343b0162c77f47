package com.zalvotix.skorescoreandroid.components.fadingActionBar;

/**
 * Direction of the last scroll: UP when the content moved up (scrollY grew), DOWN when it moved
 * down, STOP before any scroll.
 */
public enum ScrollState {
    STOP,
    UP,
    DOWN
}
