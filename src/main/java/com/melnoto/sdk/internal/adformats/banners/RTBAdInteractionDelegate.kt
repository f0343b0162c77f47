package com.melnoto.sdk.internal.adformats.banners

/**
 * Told by RTBAdWebView when the user opens the ad's link.
 */
interface RTBAdInteractionDelegate {
    fun didClick()
}
