/*
 * Holds the placement ID, bundle ID and optional bid floor for a banner request.
 */
package com.melnoto.sdk

class RTBBannerRequestConfiguration (
    val placementId: Int,
    val bundleId: String) {

    var bidFloor: Float? = null
}
