/*
 * Checks the ordering and enable flags that Sports keeps in shared preferences. The tests run
 * under Robolectric, so the plain Application context reads and writes real preference files.
 */
package com.velmerel.football.managers

import android.app.Application
import android.content.Context
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SportsTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun defaultOrderStartsWithTheFavouriteSport() {
        // commit() writes synchronously, so the favourite sport 2 is stored before the getter
        // reads it; the expected array starts with 2.
        context.getSharedPreferences("parameters_sosscores_sports", Context.MODE_PRIVATE).edit().putInt("sport", 2).commit()
        assertArrayEquals(intArrayOf(2, 1, 8, 3, 4, 9, 5, 6, 10, 29), Sports.getOrderListSports(context))
    }

    @Test
    fun storedOrderKeepsOnlyKnownSportsAndFlagsDisableOne() {
        Sports.setOrderListSports(context, intArrayOf(3, 7, 1))
        // Of the stored 3, 7, 1, only 3 and 1 come back, in their stored order.
        assertArrayEquals(intArrayOf(3, 1), Sports.getOrderListSports(context))
        assertTrue(Sports.isSportEnabled(context, 3))
        Sports.setSportEnabled(context, 3, false)
        assertFalse(Sports.isSportEnabled(context, 3))
    }
}
