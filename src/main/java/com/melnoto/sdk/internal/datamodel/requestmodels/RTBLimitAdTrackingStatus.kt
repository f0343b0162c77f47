package com.melnoto.sdk.internal.datamodel.requestmodels

/**
 * Sent as "lmt": 1 while the user limits ad tracking or no advertising id is known, else 0.
 */
enum class RTBLimitAdTrackingStatus(val value: Int) {
    NOT_LIMITED(0),
    LIMITED(1)
}
