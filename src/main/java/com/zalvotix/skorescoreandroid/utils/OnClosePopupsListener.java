/*
 * Single-method callback interface; onClosePopups takes no arguments and returns nothing.
 */
package com.zalvotix.skorescoreandroid.utils;

public interface OnClosePopupsListener {
    void onClosePopups();
}
