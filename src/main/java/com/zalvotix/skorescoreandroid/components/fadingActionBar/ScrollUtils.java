package com.zalvotix.skorescoreandroid.components.fadingActionBar;

public abstract class ScrollUtils {

    /**
     * baseColor with its alpha replaced by alpha (0 to 1, clamped), e.g. 0.5 gives 0x7F.
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255))) << 24;
        return a + (baseColor & 0x00FFFFFF);
    }
}
