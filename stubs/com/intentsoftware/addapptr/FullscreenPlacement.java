// Stand-in for the AATKit ad SDK, which can't be had here: it holds only what the app calls and serves no ads.
package com.intentsoftware.addapptr;

public class FullscreenPlacement {

    public void startAutoReload() {
    }

    public void stopAutoReload() {
    }

    /**
     * No ad is ever loaded, so nothing is shown.
     */
    public boolean show() {
        return false;
    }
}
