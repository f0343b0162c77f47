// Stand-in for the AATKit ad SDK, which can't be had here: it holds only what the app calls and serves no ads.
package com.intentsoftware.addapptr;

import java.util.List;
import java.util.Map;

public class BannerRequest {

    private Map<String, List<String>> targetingInformation;

    public BannerRequest(Object delegate) {
    }

    public Map<String, List<String>> getTargetingInformation() {
        return targetingInformation;
    }

    public void setTargetingInformation(Map<String, List<String>> targetingInformation) {
        this.targetingInformation = targetingInformation;
    }
}
