// Stand-in for the AATKit ad SDK, which can't be had here: it holds only what the app calls and serves no ads.
package com.intentsoftware.addapptr;

import android.app.Activity;
import android.app.Application;

public final class AATKit {

    public interface Delegate {
        void aatkitObtainedAdRules(boolean fromTheServer);

        void aatkitUnknownBundleId();
    }

    private static Application application;

    private AATKit() {
    }

    public static void init(AATKitConfiguration configuration) {
        application = configuration.getApplication();
    }

    public static void reconfigure(AATKitRuntimeConfiguration configuration) {
    }

    public static StickyBannerPlacement createStickyBannerPlacement(String name, BannerPlacementSize size) {
        return new StickyBannerPlacement(application);
    }

    public static FullscreenPlacement createFullscreenPlacement(String name) {
        return new FullscreenPlacement();
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }
}
