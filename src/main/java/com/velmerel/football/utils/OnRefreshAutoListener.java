package com.velmerel.football.Utils;

public interface OnRefreshAutoListener {
    void onRefreshAuto(int nextRefreshTimer, long nextDateInMills);
}
