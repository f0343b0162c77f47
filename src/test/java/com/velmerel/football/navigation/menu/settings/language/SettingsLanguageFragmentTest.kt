/*
 * Runs the whole app through AppHarness to test the language switch. It opens settings from the
 * navigation, opens the language screen and picks spinner positions. After each pick it checks the
 * stored language code and the language_country string that ServiceConfig sends. The device's
 * default locale is saved when the test object is built and restored after each test, because one
 * test changes this JVM-wide default.
 */
package com.velmerel.football.navigation.menu.settings.language

import android.view.View
import android.widget.Spinner
import com.velmerel.football.AppHarness
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.velmerel.football.navigation.menu.settings.SettingsFragment
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

/** The language switch: each choice's code, and the country code the server gets with it. */
@RunWith(RobolectricTestRunner::class)
class SettingsLanguageFragmentTest {

    private val app = AppHarness()
    private val deviceLocale = Locale.getDefault()

    @After
    fun stop() {
        Locale.setDefault(deviceLocale)
        // Shuts the app down so the next test starts a fresh one.
        app.stop()
    }

    /**
     * Each click is followed by idle so that the fragment transactions finish before the next
     * lookup. The language fragment is found in the settings fragment's child manager, not the
     * activity's.
     */
    private fun languageSpinner(main: MainActivity): Spinner {
        main.findViewById<View>(R.id.nav_settings).performClick()
        app.idle()
        main.findViewById<View>(R.id.settings_fragment_language).performClick()
        app.idle()
        val settings = main.supportFragmentManager.findFragmentByTag("SettingsFragment") as SettingsFragment
        return settings.childFragmentManager.findFragmentByTag(SettingsLanguageFragment.TAG)!!.requireView()
            .findViewById(R.id.settings_language_fragment_language_spinner)
    }

    @Test
    fun eachLanguageOfTheListSetsItsCodeWithTheDevicesCountry() {
        val main = app.start()
        val spinner = languageSpinner(main)
        // Spinner positions 0 to 6 must map to these codes in this order. The expected country
        // part is whatever the device locale holds.
        listOf("en", "fr", "de", "es", "it", "nl", "pt").forEachIndexed { position, code ->
            spinner.setSelection(position)
            app.idle()
            assertEquals(code, Parameters.getLanguageCode(main))
            assertEquals("${code}_${Locale.getDefault().country}", ServiceConfig.countryCode)
        }
    }

    @Test
    fun withoutADeviceCountryTheLanguagesOwnCountryIsTaken() {
        // A locale built from a language alone has an empty country, so the country must come from
        // somewhere else.
        Locale.setDefault(Locale("de"))
        val main = app.start()
        val spinner = languageSpinner(main)
        // Position 2 is German in the order checked above. The expected country is the language
        // code in upper case, "DE".
        spinner.setSelection(2)
        app.idle()
        assertEquals("DE", Parameters.getCountryCode(main))
        assertEquals("de_DE", ServiceConfig.countryCode)
    }
}
