/*
 * Checks that the refresh-interval screen maps its seek bar onto minutes. It has 22 positions (0
 * to 21), running from 15 to 120 minutes in steps of 5. The chosen value shows in a text view and
 * is written back through SettingsFrequencyFragment.Delegate. Host plays the settings activity's
 * part and keeps the interval in a field. The fragment reads that field when it is shown and
 * writes it on each seek bar change.
 */
package com.velmerel.football.navigation.menu.settings.frequency

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SettingsFrequencyFragmentTest {

    /** Stores the interval as the settings host does. */
    class Host : FragmentActivity(), SettingsFrequencyFragment.Delegate, EditableTitleDelegate {
        /**
         * Starting value; the fragment must turn it into seek bar position 6.
         */
        var interval = 45
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = android.R.id.content + 1 })
        }
        /**
         * Read by the fragment to set the seek bar's starting position.
         */
        override fun settingsFrequencyFragmentGetTimeInterval() = interval
        /**
         * Called by the fragment on each change; the assertions below read the field it sets.
         */
        override fun settingsFrequencyFragmentSetTimeInterval(timeInterval: Int) { interval = timeInterval }
        /**
         * The title callbacks do nothing; the test checks only the interval.
         */
        override fun setTitle(title: String) {}
        override fun setDefaultTitle() {}
        override fun setTitle(title: String, tab: String?) {}
        override fun getTitleTextView(): TextView? = null
    }

    @Test
    fun theIntervalRunsFrom15To120MinutesInStepsOf5() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        host.supportFragmentManager.beginTransaction()
            .add(android.R.id.content + 1, SettingsFrequencyFragment.getInstance()).commitNow()
        val seekBar = host.findViewById<SeekBar>(R.id.settings_frequency_fragment_seekbar)
        val time = host.findViewById<TextView>(R.id.settings_frequency_fragment_time)

        // The stored 45 minutes shows as step 6 of 21
        assertEquals(21, seekBar.max)
        // Position = (45 − 15) / 5 = 6, and max = (120 − 15) / 5 = 21.
        assertEquals(6, seekBar.progress)
        assertEquals("45", time.text.toString())

        // Setting progress in code still fires the seek bar's change listener, so the host gets 15
        // + 0 × 5 = 15 straight away.
        seekBar.progress = 0
        assertEquals(15, host.interval)
        // 15 + 21 × 5 = 120; the text view follows the same value.
        seekBar.progress = seekBar.max
        assertEquals(120, host.interval)
        assertEquals("120", time.text.toString())
    }
}
