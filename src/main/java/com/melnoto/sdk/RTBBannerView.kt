/*
 * A FrameLayout that holds one RTBAdWebView and forces its own size to the chosen banner size.
 * load passes the configuration and the current size to the request manager, with this view as
 * delegate. A success renders the creative with its price placeholder filled in, and a failure is
 * only logged; both are then reported to the delegate. A click from the web view registers for
 * app-wide activity lifecycle callbacks, so the next resumed activity is reported as the return
 * from the ad, and then unregisters. Every delegate call is posted through a main-looper Handler.
 */
package com.melnoto.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import com.melnoto.sdk.internal.adformats.RTBAdWebView
import com.melnoto.sdk.internal.adformats.banners.RTBAdInteractionDelegate
import com.melnoto.sdk.internal.adrequests.RTBAdRequestDelegate
import com.melnoto.sdk.internal.adrequests.RTBBannerAdRequestManager
import com.melnoto.sdk.internal.helpers.RTBLogger
import com.melnoto.sdk.internal.helpers.RTBSDKController
import com.melnoto.sdk.internal.helpers.rtbsdk_dpToPx

class RTBBannerView : FrameLayout, RTBAdRequestDelegate, RTBAdInteractionDelegate, Application.ActivityLifecycleCallbacks {

    /**
     * Optional listener; each callback is posted to the main thread, and while it is null the
     * events are dropped.
     */
    var delegate: RTBBannerViewDelegate? = null

    private val requestManager = RTBBannerAdRequestManager()
    /**
     * Built from the view's context during property initialization, which runs before each
     * constructor body adds it as a child and sets this view as its interaction delegate.
     */
    private val bannerAdView = RTBAdWebView(context)
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Defaults to 320x50. Setting it resizes the view at once, and it is also the size sent with
     * each load, so set it before calling load.
     */
    var bannerSize = RTBBannerSize.banner320x50
        set(value) {
            field = value
            fixLayoutParams()
        }

    /**
     * Overridden so that whatever params a parent or caller assigns, their width and height are
     * replaced by the banner size.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        fixLayoutParams()
    }

    /**
     * Existing params are changed in place. Otherwise new FrameLayout params are assigned, which
     * passes through the setLayoutParams override again and sets the same values. For 320x50 the
     * width becomes 320.rtbsdk_dpToPx.
     */
    private fun fixLayoutParams() {
        if (layoutParams != null) {
            layoutParams.width = bannerSize.width.rtbsdk_dpToPx
            layoutParams.height = bannerSize.height.rtbsdk_dpToPx
        } else {
            layoutParams = LayoutParams(bannerSize.width.rtbsdk_dpToPx, bannerSize.height.rtbsdk_dpToPx)
        }
    }

    /**
     * The three constructors do the same setup, each calling RTBSDKController.init with the
     * application context, which is declared as possibly throwing NameNotFoundException.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    constructor(context: Context): super(context) {
        RTBSDKController.init(context.applicationContext)
        bannerAdView.adInteractionDelegate = this
        addView(bannerAdView)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        RTBSDKController.init(context.applicationContext)
        bannerAdView.adInteractionDelegate = this
        addView(bannerAdView)
    }

    @Throws(PackageManager.NameNotFoundException::class)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        RTBSDKController.init(context.applicationContext)
        bannerAdView.adInteractionDelegate = this
        addView(bannerAdView)
    }

    /**
     * The delegate is set on every call before requesting, so the result comes back through
     * requestDidSuccess or requestDidFail.
     */
    fun load(configuration: RTBBannerRequestConfiguration) {
        RTBLogger.d(RTBBannerView::class.java, "will load with placementId: ${configuration.placementId}, for appId: ${configuration.bundleId}")
        requestManager.delegate = this
        requestManager.requestBanner(configuration, bannerSize)
    }

    /**
     * Renders the given HTML directly, without the request manager and without any delegate
     * callback.
     */
    fun renderTestAd(html: String) {
        bannerAdView.renderAd(html)
    }

    /**
     * The ${AUCTION_PRICE} placeholder is replaced by the CPM's toString text, so 1.25 becomes
     * "1.25". Rendering happens right away, while the delegate call carrying the same CPM is
     * posted.
     */
    override fun requestDidSuccess(response: RTBResponse) {
        RTBLogger.d(RTBBannerView::class.java, "Success: $response")
        bannerAdView.renderAd(response.adCreative.replace("\${AUCTION_PRICE}", response.pricingCPM.toString()))
        handler.post {
            this.delegate?.bannerViewDidReceiveAd(this, response.pricingCPM)
        }
    }

    override fun requestDidFail(errorMessage: String) {
        RTBLogger.d(RTBBannerView::class.java, "Failure: $errorMessage")
        handler.post {
            this.delegate?.bannerViewDidFailToReceiveAd(this, errorMessage)
        }
    }

    /**
     * Registering here is what lets onActivityResumed fire. The click and pause events are posted
     * together in that order.
     */
    override fun didClick() {
        // Register for activity lifecycle callbacks
        (context.applicationContext as? Application)?.registerActivityLifecycleCallbacks(this)
        handler.post {
            this.delegate?.bannerViewDidRecordClick(this)
            this.delegate?.bannerViewDidPauseForAd(this)
        }
    }

    /**
     * The first resume after a click ends the pause. Unregistering means later resumes are ignored
     * until another click.
     */
    override fun onActivityResumed(activity: Activity) {
        (context.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(this)
        handler.post {
            this.delegate?.bannerViewDidResumeAfterAd(this)
        }
    }

    /**
     * These lifecycle events are not used.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { }
    override fun onActivityStarted(activity: Activity) { }
    override fun onActivityPaused(activity: Activity) { }
    override fun onActivityStopped(activity: Activity) { }
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }
    override fun onActivityDestroyed(activity: Activity) { }
}
