package com.melnoto.sdk.internal.adrequests

import com.melnoto.sdk.RTBBannerRequestConfiguration
import com.melnoto.sdk.RTBBannerSize
import com.melnoto.sdk.internal.datamodel.requestmodels.RTBAdFormat
import com.melnoto.sdk.internal.datamodel.requestmodels.RTBRequest
import com.melnoto.sdk.internal.helpers.RTBLogger

/**
 * No ad exchange endpoint is named, so the request is built and logged but not sent, and the
 * delegate is told that no ad was served.
 */
class RTBBannerAdRequestManager {

    var delegate: RTBAdRequestDelegate? = null

    fun requestBanner(configuration: RTBBannerRequestConfiguration, bannerSize: RTBBannerSize) {
        val request = RTBRequest(RTBAdFormat.BANNER, configuration.placementId, configuration.bundleId)
        request.placementWidth = bannerSize.width
        request.placementHeight = bannerSize.height
        request.bidfloor = configuration.bidFloor
        RTBLogger.d(this, "Request: ${request.toHashMap()}")
        delegate?.requestDidFail("No ad served")
    }
}
