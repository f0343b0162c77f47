// Stand-in for the AATKit ad SDK, which can't be had here: it holds only what the app calls and serves no ads.
package com.intentsoftware.addapptr;

/**
 * An in-feed banner placement: no banner is ever loaded into it.
 */
public class BannerPlacement {

    BannerPlacement() {
    }
}
