package com.melnoto.sdk.internal.datamodel.requestmodels.helpers

import android.content.Context
import android.telephony.TelephonyManager
import com.melnoto.sdk.internal.helpers.RTBSDKController

/**
 * The mobile network operator; empty without a SIM or telephony.
 */
object RTBDeviceConnectionHelper {

    fun getCarrierName(): String {
        val telephonyManager = RTBSDKController.context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return telephonyManager?.networkOperatorName ?: ""
    }
}
