package com.zalvotix.skorescoreandroid.utils

import android.content.Context
import java.util.TimeZone

/**
 * The time zone chosen in the settings and the shift it gives to the servers' GMT timestamps.
 */
object Configs {

    private const val PREFS_CONFIGS = "configs"
    private const val KEY_TIME_ZONE = "time_zone"

    /**
     * The chosen time zone in seconds east of GMT, sent to the servers as the time lag.
     * ApplicationApp loads it from the setting at start.
     */
    @JvmField
    var TIME_ZONE: Int = 0

    /**
     * Seconds to add to a GMT timestamp so that Joda, which converts in the device's own zone,
     * shows it in the chosen zone: TIME_ZONE less the device's current offset. For example,
     * a chosen GMT +2 on a device at GMT +1 gives 3600.
     */
    val offsetGMT: Long
        get() = TIME_ZONE - TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000L

    // The same value under the spellings some callers use.
    val OffsetGMT: Long
        @JvmName("getOffsetGMTValue") get() = offsetGMT

    @JvmName("offsetGMT")
    fun getOffsetGMT(): Long = offsetGMT

    /**
     * The stored time zone in seconds; without one, the device's current offset.
     */
    @JvmStatic
    fun getTimeZone(context: Context): Int {
        val deviceOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000
        return context.getSharedPreferences(PREFS_CONFIGS, Context.MODE_PRIVATE).getInt(KEY_TIME_ZONE, deviceOffset)
    }

    /**
     * Stores the time zone chosen in hours (the settings list offers GMT -11 to GMT +14) and
     * applies it at once.
     */
    @JvmStatic
    fun setTimeZone(context: Context, hours: Int?) {
        hours ?: return
        TIME_ZONE = hours * 3600
        context.getSharedPreferences(PREFS_CONFIGS, Context.MODE_PRIVATE).edit().putInt(KEY_TIME_ZONE, TIME_ZONE).apply()
    }
}
