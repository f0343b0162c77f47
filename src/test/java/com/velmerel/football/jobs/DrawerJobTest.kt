/*
 * Checks the main screen's navigation drawer from the program's start against the data-server
 * replacement. For every drawer entry it opens the drawer, taps the entry, lets the main thread
 * settle and checks which fragment fills the main container. At the end it checks that the last
 * entry tapped is marked selected and that an earlier one no longer is.
 */
package com.velmerel.football.jobs

import android.view.View
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.velmerel.football.R
import com.velmerel.football.navigation.menu.fav.FavFragment
import com.velmerel.football.navigation.menu.live.LiveFragment
import com.velmerel.football.navigation.menu.news.NewsFragmentHolder
import com.velmerel.football.navigation.menu.prono.PronoFragment
import com.velmerel.football.navigation.menu.ranking.RankingFragment
import com.velmerel.football.navigation.menu.result.ResultFragment
import com.velmerel.football.navigation.menu.settings.SettingsFragment
import com.velmerel.football.navigation.menu.settings.fav.SettingsFavFragment
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.velmerel.football.AppHarness
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DrawerJobTest {

    @Test
    fun eachDrawerEntryShowsItsScreen() {
        val app = AppHarness()
        try {
            val main = app.start()
            val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
            // Pairs each entry's view id with the fragment class expected in R.id.main_container.
            // The order matters: nav_result comes last, and the selection checks after the loop
            // rely on that.
            val entries = listOf(
                R.id.nav_news to NewsFragmentHolder::class.java,
                R.id.nav_live to LiveFragment::class.java,
                R.id.nav_ranking to RankingFragment::class.java,
                R.id.nav_prono to PronoFragment::class.java,
                R.id.nav_fav to FavFragment::class.java,
                R.id.nav_settings to SettingsFragment::class.java,
                R.id.nav_settings_fav to SettingsFavFragment::class.java,
                R.id.nav_result to ResultFragment::class.java)
            for ((id, screen) in entries) {
                // The false opens the drawer at once, with no animation the test would have to
                // wait for before tapping an entry.
                drawer.openDrawer(GravityCompat.START, false)
                main.findViewById<View>(id).performClick()
                // The screen change is posted to the main thread. Without idling, the container
                // could still hold the previous entry's fragment when it is checked.
                app.idle()
                assertTrue(screen.isInstance(main.supportFragmentManager.findFragmentById(R.id.main_container)))
            }
            // Selection follows the last tap: nav_result, tapped last, must be selected, and
            // nav_live, tapped second, must not be.
            assertTrue(main.findViewById<View>(R.id.nav_result).isSelected)
            assertFalse(main.findViewById<View>(R.id.nav_live).isSelected)
        } finally {
            app.stop()
        }
    }
}
