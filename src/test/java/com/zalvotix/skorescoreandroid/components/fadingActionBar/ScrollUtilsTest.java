/*
 * getColorWithAlpha swaps the colour's own alpha byte for the given fraction of 255 and clamps the
 * fraction. So 0 gives 0x00, 0.5 gives 0x7F (127.5 rounded down) and 2 gives 0xFF, while the RGB
 * bytes stay as they are.
 */
package com.zalvotix.skorescoreandroid.components.fadingActionBar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScrollUtilsTest {

    @Test
    public void alphaReplacesTheColoursOwnAndIsClamped() {
        assertEquals(0x002E7D32, ScrollUtils.getColorWithAlpha(0f, 0xFF2E7D32));
        assertEquals(0x7F2E7D32, ScrollUtils.getColorWithAlpha(0.5f, 0xFF2E7D32));
        assertEquals(0xFF2E7D32, ScrollUtils.getColorWithAlpha(2f, 0xFF2E7D32));
    }
}
