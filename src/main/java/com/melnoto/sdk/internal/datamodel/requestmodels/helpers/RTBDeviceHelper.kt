package com.melnoto.sdk.internal.datamodel.requestmodels.helpers

import android.os.Build
import android.webkit.WebSettings
import com.melnoto.sdk.internal.datamodel.requestmodels.RTBLimitAdTrackingStatus
import com.melnoto.sdk.internal.helpers.RTBSDKController

/**
 * The device's system, make and screen, as Android reports them. The user agent is the WebView's,
 * the one the creative's own requests carry.
 */
object RTBDeviceHelper {

    /**
     * Set by RTBSDKController once Google Play services has told whether the user limits ad
     * tracking.
     */
    @Volatile
    var isLimitAdTracking = RTBLimitAdTrackingStatus.LIMITED

    fun getOS(): String = "Android"

    fun getOsVersion(): String = Build.VERSION.RELEASE

    fun getDeviceModel(): String? = Build.MODEL

    fun getDeviceMake(): String = Build.MANUFACTURER

    fun getDeviceHardwareVersion(): String = Build.HARDWARE

    fun getUserAgent(): String? = WebSettings.getDefaultUserAgent(RTBSDKController.context)

    fun getDeviceWidth(): Int? = RTBSDKController.context.resources.displayMetrics.widthPixels

    fun getDeviceHeight(): Int? = RTBSDKController.context.resources.displayMetrics.heightPixels
}
