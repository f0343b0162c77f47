/*
 * The listener a banner view reports to: a served ad with its price, a failure with its message, a
 * click, and a pause and resume.
 */
package com.melnoto.sdk

/**
 * Receives RTBBannerView's callbacks, always on the main thread.
 */
interface RTBBannerViewDelegate {
    fun bannerViewDidReceiveAd(bannerView: RTBBannerView, pricingCPM: Float)
    fun bannerViewDidFailToReceiveAd(bannerView: RTBBannerView, errorMessage: String)
    fun bannerViewDidRecordClick(bannerView: RTBBannerView)
    fun bannerViewDidPauseForAd(bannerView: RTBBannerView)
    fun bannerViewDidResumeAfterAd(bannerView: RTBBannerView)
}
