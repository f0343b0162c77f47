package com.melnoto.sdk.internal.datamodel.requestmodels

/**
 * Ads are shown in a WebView with JavaScript on.
 */
enum class RTBJsSupport {
    SUPPORTED
}
