/*
 * Splits a packed 0xRRGGBB int into bytes and builds an opaque color; 0x102030 gives red 16, green
 * 32, blue 48.
 */
package com.zalvotix.skorescoreandroid.utils;

import android.graphics.Color;

public abstract class ColorUtils {
    public static int parseColor(int rgbValue) {
        int colorRGB = rgbValue/256;
        int red = (colorRGB/256)%256;
        int green = colorRGB%256;
        int blue = rgbValue%256;

        return Color.rgb(red, green, blue);
    }
}
