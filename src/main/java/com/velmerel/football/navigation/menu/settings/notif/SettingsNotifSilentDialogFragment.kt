/*
 * Shows four silent-mode choices and reports the chosen one to a Delegate as an end time in epoch
 * milliseconds: now plus 2, 4 or 12 hours, or -1 for no end. The fragment neither stores the
 * choice nor dismisses itself; what follows is up to the delegate. setDelegate must be called
 * before the user taps, because each listener dereferences mDelegate with !!.
 */
package com.velmerel.football.navigation.menu.settings.notif

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import org.joda.time.LocalDateTime

class SettingsNotifSilentDialogFragment : DialogFragment() {

    companion object {

        const val TAG = "SettingsNotifSilentDialogFragment"

        fun getInstance(): SettingsNotifSilentDialogFragment {
            return SettingsNotifSilentDialogFragment()
        }
    }

    private var mTwoHours: View? = null
    private var mFourHours: View? = null
    private var mTwelveHours: View? = null
    private var mAllways: View? = null

    /**
     * The duration argument holds an absolute end instant in milliseconds since the epoch, or -1,
     * not a length of time.
     */
    interface Delegate {
        fun settingsNotifSilentDialogFragmentDurationClicked(duration: Long)
    }

    private var mDelegate: Delegate? = null

    init {
        Tracker.log(TAG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_notification_silent_fragment, container, false)
        this.mTwoHours = view.findViewById(R.id.settings_notification_silent_fragment_2)
        this.mFourHours = view.findViewById(R.id.settings_notification_silent_fragment_4)
        this.mTwelveHours = view.findViewById(R.id.settings_notification_silent_fragment_12)
        this.mAllways = view.findViewById(R.id.settings_notification_silent_fragment_allways)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.mTwoHours!!.setOnClickListener {
            // The hours are added in local wall-clock time, then toDate() converts with the
            // default time zone. For example, a tap at 22:30 local gives an end of 00:30 the next
            // day, passed as that instant's milliseconds.
            val time = LocalDateTime.now().plusHours(2).toDate().time
            this@SettingsNotifSilentDialogFragment.mDelegate!!.settingsNotifSilentDialogFragmentDurationClicked(time)
        }

        this.mFourHours!!.setOnClickListener {
            val time = LocalDateTime.now().plusHours(4).toDate().time
            this@SettingsNotifSilentDialogFragment.mDelegate!!.settingsNotifSilentDialogFragmentDurationClicked(time)
        }

        this.mTwelveHours!!.setOnClickListener {
            val time = LocalDateTime.now().plusHours(12).toDate().time
            this@SettingsNotifSilentDialogFragment.mDelegate!!.settingsNotifSilentDialogFragmentDurationClicked(time)
        }

        // -1 means silent with no end time
        this.mAllways!!.setOnClickListener { this@SettingsNotifSilentDialogFragment.mDelegate!!.settingsNotifSilentDialogFragmentDurationClicked(-1) }

    }

    fun setDelegate(delegate: Delegate?) {
        this.mDelegate = delegate
    }
}
