// Stand-in for the AATKit ad SDK, which can't be had here: it holds only what the app calls and serves no ads.
package com.intentsoftware.addapptr;

public class BannerRequestError {

    private final String message;

    public BannerRequestError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
