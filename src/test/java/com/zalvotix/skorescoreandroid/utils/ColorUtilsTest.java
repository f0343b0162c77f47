/*
 * parseColor splits a 0xRRGGBB number into its channels. For example, 0x123456 gives red 0x12,
 * green 0x34 and blue 0x56, the same as Color.rgb. Robolectric supplies the platform Color class.
 */
package com.zalvotix.skorescoreandroid.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ColorUtilsTest {

    @Test
    public void parseColorSplitsAnRgbNumberIntoItsChannels() {
        assertEquals(Color.rgb(0x12, 0x34, 0x56), ColorUtils.parseColor(0x123456));
    }
}
