/*
 * Checks that giving the sort-competitions fragment a country list rewrites the stored competition
 * order. Saved ids keep their order, ids not seen before are appended, and disabled ids are
 * removed. The test first stores an order and a disabled set through the shared Competitions
 * instance. It then builds a one-country tree with Gson, attaches the fragment to a bare host
 * activity, passes it the tree and reads the order back.
 */
package com.velmerel.football.navigation.menu.settings.competitions

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.velmerel.football.managers.Competitions
import com.google.gson.Gson
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsSortCompetitionsFragmentTest {

    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Gives the container its own id; the fragment is added under this same id below.
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
        }
    }

    /**
     * A detail with only its id set, which is all the order list stores.
     */
    private fun detail(id: Int) = CompetitionDetail().apply { this.id = id }

    @Test
    fun savedOrderComesFirstNewOnesFollowAndDisabledOnesLeave() {
        val controller = Robolectric.buildActivity(Host::class.java).create().start().resume()
        val host = controller.get()
        val competitions = Competitions.instance!!
        // Saved order: 30 before 10.
        competitions.saveOrderListCompetitions(host, listOf(detail(30), detail(10)))
        // 20 is disabled, so it must leave the order even though the country still lists it.
        competitions.disableCompetitions(host, intArrayOf(20))

        // One country, one competition, one season, its details in this nesting order
        val country = Gson().fromJson("""{"competitions":[{"seasons":[{"competitionsDetail":
            [{"id":10},{"id":20},{"id":30},{"id":40}]}]}]}""", Country::class.java)

        val fragment = SettingsSortCompetitionsFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, fragment).commitNow()
        // The fragment merges the stored order with the details found in this tree and saves the
        // result.
        fragment.setCountryList(listOf(country))

        // Trace: the saved 30 and 10 come first in their saved order, 20 is dropped as disabled,
        // and 40 is new so it is appended, giving 30, 10, 40.
        assertEquals(listOf(30, 10, 40), competitions.getOrderListCompetitions(host))
        controller.pause().stop().destroy() // the fragment leaves the event bus, as on a device
    }
}
