package com.melnoto.sdk.internal.adrequests

import com.melnoto.sdk.RTBFullscreenRequestConfiguration
import com.melnoto.sdk.internal.datamodel.requestmodels.RTBAdFormat
import com.melnoto.sdk.internal.datamodel.requestmodels.RTBRequest
import com.melnoto.sdk.internal.helpers.RTBLogger

/**
 * No ad exchange endpoint is named, so the request is built and logged but not sent, and the
 * delegate is told that no ad was served.
 */
class RTBFullscreenAdRequestManager {

    var delegate: RTBAdRequestDelegate? = null

    fun requestFullscreen(configuration: RTBFullscreenRequestConfiguration) {
        val request = RTBRequest(RTBAdFormat.FULLSCREEN, configuration.placementId, configuration.bundleId)
        request.bidfloor = configuration.bidFloor
        RTBLogger.d(this, "Request: ${request.toHashMap()}")
        delegate?.requestDidFail("No ad served")
    }
}
