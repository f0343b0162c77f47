// Stand-in for the AATKit ad SDK, which can't be had here: it holds only what the app calls and serves no ads.
package com.intentsoftware.addapptr;

public class AATKitRuntimeConfiguration {

    public void setConsent(ManagedConsent consent) {
    }

    public void setUseGeoLocation(boolean useGeoLocation) {
    }
}
