package com.melnoto.sdk.internal.adrequests

import com.melnoto.sdk.RTBResponse

/**
 * Told by a request manager how its ad request ended.
 */
interface RTBAdRequestDelegate {
    fun requestDidSuccess(response: RTBResponse)
    fun requestDidFail(errorMessage: String)
}
