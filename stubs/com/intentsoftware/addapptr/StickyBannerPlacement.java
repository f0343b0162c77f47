// Stand-in for the AATKit ad SDK, which can't be had here: it holds only what the app calls and serves no ads.
package com.intentsoftware.addapptr;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Its view stays empty: no banner is ever loaded into it.
 */
public class StickyBannerPlacement {

    private final View placementView;

    StickyBannerPlacement(Context context) {
        placementView = new FrameLayout(context);
    }

    public void startAutoReload() {
    }

    public void stopAutoReload() {
    }

    public View getPlacementView() {
        return placementView;
    }
}
