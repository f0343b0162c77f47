/*
 * Single-method callback interface receiving an int timer value and a long.
 */
package com.zalvotix.skorescoreandroid.utils;

public interface OnRefreshAutoListener {
    void onRefreshAuto(int nextRefreshTimer, long nextDateInMills);
}
