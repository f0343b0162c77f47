package com.velmerel.football.navigation.menu

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Lets [seconds] of device time pass (the lists ignore a tap within a second of the last one). */
fun passTime(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
