// Stand-in for the AATKit ad SDK, which can't be had here: it holds only what the app calls and serves no ads.
package com.intentsoftware.addapptr;

import android.app.Activity;
import android.app.Application;

import com.intentsoftware.addapptr.ad.VASTAdData;

public final class AATKit {

    public interface Delegate {
        void aatkitObtainedAdRules(boolean fromTheServer);

        void aatkitUnknownBundleId();

        // No ad is served, so these are never called.
        default void aatkitHaveAd(int placementId) {
        }

        default void aatkitNoAd(int placementId) {
        }

        default void aatkitPauseForAd(int placementId) {
        }

        default void aatkitResumeAfterAd(int placementId) {
        }

        default void aatkitShowingEmpty(int placementId) {
        }

        default void aatkitUserEarnedIncentive(int placementId) {
        }

        default void aatkitHaveAdForPlacementWithBannerView(int placementId, BannerPlacementLayout bannerPlacementLayout) {
        }

        default void aatkitHaveVASTAd(int placementId, VASTAdData vastAdData) {
        }
    }

    private static Application application;
    private static int placementCount;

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

    /**
     * Returns the new placement's id: placements are numbered from 0 in the order they are created.
     */
    public static int createPlacement(String name, PlacementSize size) {
        return placementCount++;
    }

    public static BannerPlacement createBannerPlacement(String name, BannerConfiguration configuration) {
        return new BannerPlacement();
    }

    public static void onActivityResume(Activity activity) {
    }

    public static void onActivityPause(Activity activity) {
    }
}
