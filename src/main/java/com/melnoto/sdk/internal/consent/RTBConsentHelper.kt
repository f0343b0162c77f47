package com.melnoto.sdk.internal.consent

import android.content.Context
import com.melnoto.sdk.internal.helpers.RTBSDKController

/**
 * The consent strings are the ones a consent tool stores under the IAB keys in the app's default
 * shared preferences (TCF for GDPR, US Privacy for CCPA); null when none is stored.
 */
object RTBConsentHelper {

    /**
     * Set by RTBSDKController once Google Play services has given the id.
     */
    @Volatile
    var advertisingId: String? = null

    fun getGDPRConsentString(): String? = preferences().getString("IABTCF_TCString", null)

    fun getCCPAConsentString(): String? = preferences().getString("IABUSPrivacy_String", null)

    fun getAdvertisingIdString(): String? = advertisingId

    private fun preferences() = RTBSDKController.context.getSharedPreferences(
        RTBSDKController.context.packageName + "_preferences", Context.MODE_PRIVATE)
}
