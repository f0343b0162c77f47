/*
 * Tracks one banner slot in a feed list. reloadBanner asks the placement for an ad with the stored
 * targeting. onRequestCompleted keeps the returned layout and reports the slot's position to the
 * listener. removeAd cancels or destroys whatever is held so the slot can load again. The scroll
 * listener in this package reads hasBanner to decide which visible slots still need a request.
 */
package com.velmerel.football.Composants;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.intentsoftware.addapptr.BannerPlacement;
import com.intentsoftware.addapptr.BannerPlacementLayout;
import com.intentsoftware.addapptr.BannerRequest;
import com.intentsoftware.addapptr.BannerRequestCompletionListener;
import com.intentsoftware.addapptr.BannerRequestError;

import java.util.List;
import java.util.Map;

// Handles the lifecycle of a banner shown inside a list, e.g. ListView and RecyclerView.
public class AddapptrInFeedBanner implements BannerRequestCompletionListener {
    private AddapptrAdLoadListener bannerLoadListener;
    private BannerPlacement inFeedBannerPlacementId;

    @Nullable
    private BannerPlacementLayout bannerPlacementLayout = null;
    @Nullable
    private BannerRequest bannerRequest;
    private Map<String, List<String>> targetingInformation;
    /**
     * List position handed back unchanged to the listener when a banner arrives.
     */
    private final int bannerPosition;

    public AddapptrInFeedBanner(AddapptrAdLoadListener listener, int bannerPosition, BannerPlacement inFeedBannerPlacementId,
                                Map<String, List<String>> targetingInformation) {
        bannerLoadListener = listener;
        this.bannerPosition = bannerPosition;
        this.inFeedBannerPlacementId = inFeedBannerPlacementId;
        this.targetingInformation = targetingInformation;
    }

    @Nullable
    public BannerPlacementLayout getBannerPlacementLayout() { return bannerPlacementLayout; }

    /**
     * A non-null bannerRequest means a request is in flight, so repeated scroll callbacks send at
     * most one request until it succeeds or removeAd clears it.
     */
    public void reloadBanner() {
        if (bannerRequest == null) {
            bannerRequest = new BannerRequest(null);
            bannerRequest.setTargetingInformation(targetingInformation);
            inFeedBannerPlacementId.requestAd(bannerRequest, this);
        }
    }

    public void onActivityDestroy() {
        // Destroy references holding resources

        // Avoid memory leaks - detach the listener
        bannerLoadListener = null;
        inFeedBannerPlacementId = null;
        targetingInformation = null;
    }

    public boolean hasBanner() {
        return bannerPlacementLayout != null;
    }

    public void removeAd() {
        if (bannerRequest != null) {
            inFeedBannerPlacementId.cancel(bannerRequest);
            bannerRequest = null;
        }

        if (bannerPlacementLayout != null) {
            bannerPlacementLayout.destroy();
            bannerPlacementLayout = null; // so we can reload next time
        }
    }

    @Override
    public void onRequestCompleted(@Nullable BannerPlacementLayout bannerPlacementLayout, @NonNull BannerRequestError bannerRequestError) {
        // On success the request is cleared, so a later reload can start after removeAd. On no
        // fill, bannerRequest stays set, so reloadBanner sends nothing more until removeAd runs.
        if (bannerPlacementLayout != null) {
            this.bannerPlacementLayout = bannerPlacementLayout;
            bannerLoadListener.onRequestCompleted(bannerPosition);
            bannerRequest = null;
        } else {
            // No fill
            Log.w("InFeedBanner", "Failed to load banner, reason: " + bannerRequestError.getMessage());
        }
    }

}
