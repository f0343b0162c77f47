// Stand-in for the AATKit ad SDK, which can't be had here: it holds only what the app calls and serves no ads.
package com.intentsoftware.addapptr.ad;

/**
 * The data of a video ad; none is ever served here.
 */
public class VASTAdData {
}
