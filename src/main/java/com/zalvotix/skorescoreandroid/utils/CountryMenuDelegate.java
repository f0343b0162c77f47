/*
 * Callback contract exposing a LinearLayout that holds country images.
 */
package com.zalvotix.skorescoreandroid.utils;

import android.widget.LinearLayout;

public interface CountryMenuDelegate {

    LinearLayout getCountryImage();
}
