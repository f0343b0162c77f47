package com.melnoto.sdk.internal.datamodel.requestmodels

/**
 * Sent as "paid": 0 for a free app, 1 for a paid one.
 */
enum class RTBAppPaidStatus(val value: Int) {
    FREE(0),
    PAID(1)
}
