/*
 * Passes straight through to View.setTranslationY, moving the view vertically in pixels without a
 * relayout.
 */
package com.zalvotix.skorescoreandroid.components.fadingActionBar;

import android.view.View;

public abstract class ViewHelper {

    public static void setTranslationY(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
