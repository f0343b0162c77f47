/*
 * The fullscreen counterpart of RTBBannerViewDelegate. It has the same five events, each given the
 * RTBFullscreenAd it concerns.
 */
package com.melnoto.sdk

/**
 * Receives RTBFullscreenAd's callbacks on the main thread.
 */
interface RTBFullscreenDelegate {
    fun fullscreenAdDidReceiveAd(fullscreenAd: RTBFullscreenAd, pricingCPM: Float)
    fun fullscreenAdDidFailToReceiveAd(fullscreenAd: RTBFullscreenAd, errorMessage: String)
    fun fullscreenAdDidRecordClick(fullscreenAd: RTBFullscreenAd)
    fun fullscreenAdDidPauseForAd(fullscreenAd: RTBFullscreenAd)
    fun fullscreenAdDidResumeAfterAd(fullscreenAd: RTBFullscreenAd)
}
