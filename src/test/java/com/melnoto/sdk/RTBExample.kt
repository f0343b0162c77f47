/*
 * Drives the ad SDK under Robolectric without asserting anything. It sets the SDK's consent,
 * payment and test-mode flags, starts a banner load and a fullscreen load, each with an anonymous
 * delegate that prints every callback, and then drains the main looper so those callbacks run
 * before the method returns. The output is read by eye; the test passes unless something throws.
 */
package com.melnoto.sdk

import android.app.Application
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The RTB ad SDK's example (`mvn -B -q -Prtb-example test`): configures the SDK, requests a banner and a fullscreen
 * ad, and prints what their delegates receive (here, from the exchange's stand-in: no ad).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RTBExample {

    @Test
    fun run() {
        // Robolectric's Application, of the class named in @Config, serves as the context for both
        // ad objects.
        val context = RuntimeEnvironment.getApplication()
        // The flags are set before any ad object is created, so both loads run with these values.
        RTBSDKManager.isGDPRApplies = true
        RTBSDKManager.isPaid = false
        RTBSDKManager.testModeEnabled = true

        // The delegate is attached before load is called, so no callback can arrive with no
        // delegate to receive it.
        val banner = RTBBannerView(context)
        banner.delegate = object : RTBBannerViewDelegate {
            override fun bannerViewDidReceiveAd(bannerView: RTBBannerView, pricingCPM: Float) = println("banner: ad, CPM $pricingCPM")
            override fun bannerViewDidFailToReceiveAd(bannerView: RTBBannerView, errorMessage: String) = println("banner: $errorMessage")
            override fun bannerViewDidRecordClick(bannerView: RTBBannerView) = println("banner: click")
            override fun bannerViewDidPauseForAd(bannerView: RTBBannerView) = println("banner: paused for the ad")
            override fun bannerViewDidResumeAfterAd(bannerView: RTBBannerView) = println("banner: resumed after the ad")
        }
        // Placement 1 with the app's own package name as bundle; apply sets bidFloor to 0.5 before
        // the configuration reaches load.
        banner.load(RTBBannerRequestConfiguration(1, context.packageName).apply { bidFloor = 0.5f })

        val fullscreen = RTBFullscreenAd(context)
        fullscreen.delegate = object : RTBFullscreenDelegate {
            override fun fullscreenAdDidReceiveAd(fullscreenAd: RTBFullscreenAd, pricingCPM: Float) = println("fullscreen: ad, CPM $pricingCPM")
            override fun fullscreenAdDidFailToReceiveAd(fullscreenAd: RTBFullscreenAd, errorMessage: String) = println("fullscreen: $errorMessage")
            override fun fullscreenAdDidRecordClick(fullscreenAd: RTBFullscreenAd) = println("fullscreen: click")
            override fun fullscreenAdDidPauseForAd(fullscreenAd: RTBFullscreenAd) = println("fullscreen: paused for the ad")
            override fun fullscreenAdDidResumeAfterAd(fullscreenAd: RTBFullscreenAd) = println("fullscreen: resumed after the ad")
        }
        // Placement 2 with no bid floor set; both loads are started before the looper runs, so
        // their callbacks are processed together afterward.
        fullscreen.load(RTBFullscreenRequestConfiguration(2, context.packageName))

        // The delegates are called on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
