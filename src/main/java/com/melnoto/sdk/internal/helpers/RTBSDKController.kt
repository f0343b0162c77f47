package com.melnoto.sdk.internal.helpers

import android.content.Context
import android.content.pm.PackageManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.melnoto.sdk.internal.consent.RTBConsentHelper
import com.melnoto.sdk.internal.datamodel.requestmodels.RTBLimitAdTrackingStatus
import com.melnoto.sdk.internal.datamodel.requestmodels.helpers.RTBAppHelper
import com.melnoto.sdk.internal.datamodel.requestmodels.helpers.RTBDeviceHelper

/**
 * Holds the application context that the helpers read device, app and consent values from. Only
 * the first init does anything.
 */
object RTBSDKController {

    lateinit var context: Context
        private set

    @Throws(PackageManager.NameNotFoundException::class)
    fun init(context: Context) {
        if (this::context.isInitialized) {
            return
        }
        RTBAppHelper.init(context)
        this.context = context
        // Google Play services must not be asked for the advertising id on the main thread. Until
        // it answers, requests go out without an id and with ad tracking limited.
        val thread = Thread {
            try {
                val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                RTBConsentHelper.advertisingId = info.id
                RTBDeviceHelper.isLimitAdTracking =
                    if (info.isLimitAdTrackingEnabled) RTBLimitAdTrackingStatus.LIMITED else RTBLimitAdTrackingStatus.NOT_LIMITED
            } catch (e: Exception) {
                RTBLogger.d(this, "No advertising id: $e")
            }
        }
        thread.isDaemon = true
        thread.start()
    }
}
