/*
 * Contract for setting a title, with or without a tab, resetting it to a default, and exposing its
 * TextView.
 */
package com.zalvotix.skorescoreandroid.utils;

import android.widget.TextView;

public interface EditableTitleDelegate {
    void setTitle(final String title);

    void setDefaultTitle();

    void setTitle(final String title, String tab);

    TextView getTitleTextView();
}
