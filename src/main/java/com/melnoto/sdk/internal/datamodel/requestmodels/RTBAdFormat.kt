package com.melnoto.sdk.internal.datamodel.requestmodels

/**
 * The requested ad format, sent as "c".
 */
enum class RTBAdFormat(val value: Int) {
    BANNER(1),
    FULLSCREEN(2)
}
