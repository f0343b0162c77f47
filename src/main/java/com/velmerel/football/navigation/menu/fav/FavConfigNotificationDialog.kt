/*
 * Shows a dialog where the user picks which notifications to receive for one favourite, identified
 * by an id and a type, and saves the choice as a bit mask. newInstance packs the id, team names
 * and type into arguments, which onCreate reads back; onCreateView then fills the header and the
 * switches. Each switch maps to one bit of mBinType. The first read loads the mask from a
 * preferences file chosen by the type, switch clicks edit it in memory, and the save button hands
 * it to Favoris.toggleSingleBinType. Because the instance is retained, the edited mask survives
 * view recreation until the dialog is dismissed.
 */
package com.velmerel.football.navigation.menu.fav

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import com.velmerel.football.R
import com.velmerel.football.bus.FavEventNotification
import com.velmerel.football.managers.Favoris
import com.google.common.base.Strings
import com.zalvotix.skorescoreandroid.utils.Tracker
import java.util.Objects

class FavConfigNotificationDialog : DialogFragment() {
    private var mId = 0
    private var mHomeName: String? = null
    private var mAwayName: String? = null
    private var mEventType = 0 // The event type
    private var mKickoff: Switch? = null
    private var mGoal: Switch? = null
    private var mHalfTime: Switch? = null
    private var mResult: Switch? = null
    private var mRedCard: Switch? = null
    private var mVideo: Switch? = null
    /**
     * Notification bit mask: 1 result, 2 goal, 4 kickoff, 8 red card, 32 half time, 64 video. Bit
     * 16 has no switch here but is set in the default 127.
     */
    private var mBinType = 0
    /**
     * Set by the first getBinType call, so later calls keep in-memory edits instead of rereading
     * preferences.
     */
    private var mBinTypeLoaded = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the id, names and edited mask across configuration changes; onDestroyView works
        // together with this.
        retainInstance = true
        // Without arguments the fields keep their defaults: id 0, null names and type 0.
        if (arguments != null) {
            mId = requireArguments().getInt(EVENT_ID)
            mHomeName = requireArguments().getString(HOME_TEAM)
            mAwayName = requireArguments().getString(AWAY_TEAM)
            mEventType = requireArguments().getInt(EVENT_TYPE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // requestFeature must run before the dialog gets its content view, which DialogFragment
        // sets only after onCreateView returns.
        val window = if (dialog != null) dialog!!.window else null
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }
        val rootView = inflater.inflate(R.layout.fav_conf_notif, container, false)
        setupDialogHeader(rootView)
        setupDialogNotification(rootView)
        // Sends the current in-memory mask together with the type and id. The dialog closes only
        // when the listener reports an update; an error keeps it open and shows the message as a
        // toast.
        rootView.findViewById<View>(R.id.save_binType).setOnClickListener { v ->
            Favoris.toggleSingleBinType(
                v.context,
                mBinType,
                object : Favoris.BinTypeListener {
                    override fun update(isActivate: Boolean) {
                        Log.i(TAG, "update: ")
                        dismiss()
                    }

                    override fun error(message: String) {
                        Log.i(TAG, "error: $message")
                        Toast.makeText(this@FavConfigNotificationDialog.context, message, Toast.LENGTH_SHORT).show()
                    }
                },
                mEventType,
                mId
            )
        }
        rootView.findViewById<View>(R.id.close_dialog).setOnClickListener { dismiss() }
        return rootView
    }

    private fun setupDialogNotification(rootView: View) {
        mKickoff = rootView.findViewById(R.id.kickoff_switch_notif)
        mGoal = rootView.findViewById(R.id.goal_switch_notif)
        mHalfTime = rootView.findViewById(R.id.halftime_switch_notif)
        mResult = rootView.findViewById(R.id.result_switch_notif)
        mRedCard = rootView.findViewById(R.id.red_card_switch_notif)
        mVideo = rootView.findViewById(R.id.video_switch_notif)
        // The first getBinType call loads mBinType from preferences; later view recreations keep
        // the retained mask, including unsaved edits.
        if (mKickoff != null) mKickoff!!.isChecked = getBinType(4)
        if (mGoal != null) mGoal!!.isChecked = getBinType(2)
        if (mHalfTime != null) mHalfTime!!.isChecked = getBinType(32)
        if (mResult != null) mResult!!.isChecked = getBinType(1)
        if (mRedCard != null) mRedCard!!.isChecked = getBinType(8)
        if (mVideo != null) mVideo!!.isChecked = getBinType(64)
        // When a click listener runs, the switch has already toggled, so setBinType reads the new
        // checked state.
        if (mKickoff != null) mKickoff!!.setOnClickListener { setBinType(mKickoff!!, 4) }
        if (mGoal != null) mGoal!!.setOnClickListener { setBinType(mGoal!!, 2) }
        if (mHalfTime != null) mHalfTime!!.setOnClickListener {
            setBinType(
                mHalfTime!!, 32
            )
        }
        if (mResult != null) mResult!!.setOnClickListener { setBinType(mResult!!, 1) }
        if (mRedCard != null) mRedCard!!.setOnClickListener {
            setBinType(
                mRedCard!!, 8
            )
        }
        if (mVideo != null) mVideo!!.setOnClickListener { setBinType(mVideo!!, 64) }
    }

    /**
     * On its first call, reads the stored mask for this id from the preferences file picked by
     * mEventType (127, bits 1 to 64 all set, when nothing is saved); later calls keep the edited
     * mask. Returns whether bit is set.
     */
    private fun getBinType(bin: Int): Boolean {
        if (!mBinTypeLoaded) mBinType = when (mEventType) {
            FavEventNotification.TEAM -> Objects.requireNonNull(requireContext())
                .getSharedPreferences("pref_single_f_t", Context.MODE_PRIVATE)
                .getInt(mId.toString(), 127)
            FavEventNotification.EVENT -> Objects.requireNonNull(requireContext())
                .getSharedPreferences("pref_single_f_e", Context.MODE_PRIVATE)
                .getInt(mId.toString(), 127)
            else -> Objects.requireNonNull(requireContext())
                .getSharedPreferences("pref_single_f_c", Context.MODE_PRIVATE)
                .getInt(mId.toString(), 127)
        }
        mBinTypeLoaded = true
        return bin and mBinType != 0
    }

    private fun setBinType(notif: Switch, bin: Int) {
        // An empty mask restarts from 127 before this click is applied.
        if (mBinType == 0) {
            mBinType = 127
        }
        // Unchecked clears the bit with xor, since the bit was set while the switch was on;
        // checked sets it with or. From 127, unchecking goal (2) gives 125, and checking it again
        // gives 127.
        mBinType = if (!notif.isChecked) {
            mBinType xor bin
        } else {
            mBinType or bin
        }
        Log.i(TAG, "setBinType: $mBinType")
    }

    private fun setupDialogHeader(rootView: View) {

        // Get the 2 teams
        val homeTeam = rootView.findViewById<TextView>(R.id.home_team_name)
        val awayTeam = rootView.findViewById<TextView>(R.id.away_team_name)
        val dividerTeam = rootView.findViewById<TextView>(R.id.team_divider)
        // With no away name, both the away label and the divider are hidden, so only the home name
        // shows.
        if (Strings.isNullOrEmpty(mAwayName)) {
            awayTeam.visibility = View.GONE
            dividerTeam.visibility = View.GONE
        } else {
            awayTeam.visibility = View.VISIBLE
            dividerTeam.visibility = View.VISIBLE
            awayTeam.text = mAwayName
        }
        homeTeam.text = mHomeName
    }

    override fun onDestroyView() {
        // Clearing the dismiss message stops the retained dialog from being dismissed when its
        // view is torn down for a configuration change.
        if (dialog != null && retainInstance) dialog!!.setDismissMessage(null)
        super.onDestroyView()
    }

    override fun onResume() {
        val window = if (dialog != null) dialog!!.window else null
        val size = Point()
        // The window!! call assumes the fragment is shown as a dialog; getSize fills the display
        // size in pixels.
        val display = window!!.windowManager.defaultDisplay
        display.getSize(size)
        // The dialog takes 95% of the display width, so 1080 px gives 1026 px, and its height
        // wraps its content.
        val width = (size.x * 0.95).toInt()
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
        super.onResume()
    }

    companion object {
        private const val EVENT_ID = "event_id"
        private const val HOME_TEAM = "home_team"
        private const val AWAY_TEAM = "away_team"
        private const val EVENT_TYPE = "event_type"
        private const val TAG = "FavConfigNotificationDi"
        @JvmStatic
        fun newInstance(id: Int, homeName: String?, awayName: String?, type: Int): FavConfigNotificationDialog {
            // These keys match the ones onCreate reads; a null away name later hides the away
            // label.
            val args = Bundle()
            args.putInt(EVENT_ID, id)
            args.putString(HOME_TEAM, homeName)
            args.putString(AWAY_TEAM, awayName)
            args.putInt(EVENT_TYPE, type)
            val fragment = FavConfigNotificationDialog()
            fragment.arguments = args
            return fragment
        }
    }

    init {
        Tracker.log("FavConfigNotificationDialog")
    }
}
