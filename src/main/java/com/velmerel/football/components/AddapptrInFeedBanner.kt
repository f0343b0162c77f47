/*
 * Holds the state of one banner placed at a fixed list position. When no request is pending,
 * reloadBanner creates a BannerRequest carrying the targeting information. onRequestCompleted
 * stores the returned layout, passes the position to the load listener and clears the request so a
 * later reload can create a new one. removeAd drops the request and destroys the layout, and
 * onActivityDestroy releases the listener and targeting references.
 */
package com.velmerel.football.components

import android.util.Log
import com.intentsoftware.addapptr.BannerPlacementLayout
import com.intentsoftware.addapptr.BannerRequest
import com.intentsoftware.addapptr.BannerRequestCompletionListener
import com.intentsoftware.addapptr.BannerRequestError

class AddapptrInFeedBanner(private var bannerLoadListener: AddapptrAdLoadListener?,
                           private val bannerPosition: Int,
                           private var targetingInformation: Map<String, List<String>>?) : BannerRequestCompletionListener {

    private var bannerRequest: BannerRequest? = null
    var bannerPlacementLayout: BannerPlacementLayout? = null
        private set

    fun reloadBanner() {
        //Request new Banner
        if (bannerRequest == null) {
            // Skipped while a request already exists, so repeated scroll callbacks do not stack
            // requests.
            bannerRequest = BannerRequest(null)
            bannerRequest!!.targetingInformation = targetingInformation
        }

    }

    fun removeAd() {
        if (bannerRequest != null) {
            bannerRequest = null
        }
        if (bannerPlacementLayout != null) {
            // Destroying and clearing the layout makes hasBanner false, so the scroll listener
            // will ask for a reload again.
            bannerPlacementLayout!!.destroy()
            bannerPlacementLayout = null
        }
    }

    override fun onRequestCompleted(placementLayout: BannerPlacementLayout?, bannerRequestError: BannerRequestError?) {
        if (placementLayout != null) {
            bannerPlacementLayout = placementLayout
            // The listener gets this banner's own list position rather than an index it has to
            // look up.
            bannerLoadListener!!.onRequestCompleted(bannerPosition)
            bannerRequest = null
        } else {
            // On failure the request stays set, so reloadBanner will not create another one while
            // it remains.
            Log.w("InFeedBanner", "Failed to load banner, reason: " + bannerRequestError!!.message)
        }

    }

    fun hasBanner(): Boolean {
        return bannerPlacementLayout != null
    }

    fun onActivityDestroy() {
        bannerLoadListener = null
        targetingInformation = null
    }
}
