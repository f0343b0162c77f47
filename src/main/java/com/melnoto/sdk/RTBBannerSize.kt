package com.melnoto.sdk

/**
 * A banner's size in dp; RTBBannerView turns it into pixels for its layout params.
 */
class RTBBannerSize(val width: Int, val height: Int) {

    companion object {
        val banner320x50 = RTBBannerSize(320, 50)
    }
}
