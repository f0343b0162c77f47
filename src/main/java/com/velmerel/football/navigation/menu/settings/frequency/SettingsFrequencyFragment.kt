/*
 * Lets the user choose a refresh interval between 15 and 120 in steps of 5 with a seek bar. The
 * host activity must implement Delegate, checked in onAttach, and EditableTitleDelegate, used in
 * onResume. onViewCreated reads the stored interval, positions the bar and label, and every later
 * change is written straight back through setTime.
 */
package com.velmerel.football.navigation.menu.settings.frequency

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.Tracker

class SettingsFrequencyFragment : Fragment() {

    /**
     * Implemented by the host activity to read the current interval and store each new one.
     */
    interface Delegate {
        fun settingsFrequencyFragmentGetTimeInterval(): Int
        fun settingsFrequencyFragmentSetTimeInterval(timeInterval: Int)
    }

    companion object {
        const val TAG = "SettingsFrequencyFragment"

        private const val TIME_MIN = 15
        private const val TIME_STEP = 5
        private const val TIME_MAX = 120

        fun getInstance(): SettingsFrequencyFragment {
            return SettingsFrequencyFragment()
        }
    }

    init {
        Tracker.log(SettingsFrequencyFragment::class.java.simpleName)
    }

    private var mSeekBar: SeekBar? = null
    private var mTimeTV: TextView? = null

    /**
     * Set in onAttach, so it is filled before onViewCreated reads it.
     */
    private var mDelegate: Delegate? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Rethrows with a message naming the context, so a host missing Delegate fails at attach
        // time.
        mDelegate = try {
            context as Delegate
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement SettingsFrequencyFragment.Delegate")
        }
    }

    override fun onResume() {
        super.onResume()

        val titleDelegate = activity as EditableTitleDelegate?
        titleDelegate!!.setTitle(getString(R.string.SETTINGS_REFRESH_FREQUENCY))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_frequency_fragment, container, false)

        mTimeTV = view.findViewById(R.id.settings_frequency_fragment_time)
        mSeekBar = view.findViewById(R.id.settings_frequency_fragment_seekbar)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set up seek bar
        mSeekBar!!.max = (TIME_MAX - TIME_MIN) / TIME_STEP
        // The max is (120-15)/5 = 21 steps. Each progress maps to progress*5+15, so 0 gives 15, 3
        // gives 30 and 21 gives 120. fromUser is ignored, so programmatic changes also reach
        // setTime.
        mSeekBar!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                setTime(progress * TIME_STEP + TIME_MIN)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })

        // Update text and seekbar to the already set value
        val timeInterval = mDelegate!!.settingsFrequencyFragmentGetTimeInterval()
        // Integer division truncates: a stored 42 gives (42-15)/5 = 5, so the bar sits at 40. If
        // the progress changes, the listener first writes 40, and the next line then restores 42.
        // For 15 the progress stays 0, the listener does not fire, and only the next line sets the
        // label.
        mSeekBar!!.progress = (timeInterval - TIME_MIN) / 5
        setTime(timeInterval)
    }

    /**
     * Updates the label and stores the value through the delegate, so every seek bar move is saved
     * at once.
     */
    private fun setTime(time: Int) {
        mTimeTV?.text = time.toString()
        mDelegate!!.settingsFrequencyFragmentSetTimeInterval(time)
    }
}
