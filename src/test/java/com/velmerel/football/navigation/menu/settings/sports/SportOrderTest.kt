/*
 * Checks the sport order kept by Sports. With nothing saved, the order opens with the favourite
 * sport read from the sports preferences file. A saved order comes back in the same order with
 * unknown ids removed.
 */
package com.velmerel.football.navigation.menu.settings.sports

import android.content.Context
import com.velmerel.football.managers.Sports
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SportOrderTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun aDraggedOrderIsKeptAndUnknownSportsAreDropped() {
        // With nothing stored the order starts with the favourite sport
        context.getSharedPreferences("parameters_sosscores_sports", Context.MODE_PRIVATE).edit().putInt("sport", 3).commit()
        // Index 0 is the favourite written just above, since no order has been saved yet.
        assertEquals(3, Sports.getOrderListSports(context)[0])

        // 7 is not among the known sports and is dropped. The other ten keep their dragged order,
        // with 9 still first.
        Sports.setOrderListSports(context, intArrayOf(9, 1, 7, 2, 3, 4, 5, 6, 8, 10, 29))
        assertArrayEquals(intArrayOf(9, 1, 2, 3, 4, 5, 6, 8, 10, 29), Sports.getOrderListSports(context))
    }
}
