package com.velmerel.football.Utils;

public interface OnClosePopupsListener {
    void onClosePopups();
}
