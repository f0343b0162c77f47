/*
 * Holds process-wide SDK settings in a single object. Assigning logLevel also forwards the new
 * value to RTBLogger, so logging follows it at once.
 */
package com.melnoto.sdk

import android.util.Log
import com.melnoto.sdk.internal.helpers.RTBLogger

object RTBSDKManager {

    var logLevel: Int = Log.INFO
        set(newValue) {
            field = newValue
            RTBLogger.setUserSetLogLevel(newValue)
        }

    val sdkVersion: String = "1.0.0"

    var useGeoLocation: Boolean = false
    var isChildDirected: Boolean? = null
    var isPaid: Boolean? = null
    var isGDPRApplies = true
    var testModeEnabled: Boolean? = false
}
