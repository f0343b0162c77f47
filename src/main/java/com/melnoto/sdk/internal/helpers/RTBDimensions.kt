package com.melnoto.sdk.internal.helpers

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * This many dp in pixels on the device's screen.
 */
val Int.rtbsdk_dpToPx: Int
    get() = (this * Resources.getSystem().displayMetrics.density).roundToInt()
