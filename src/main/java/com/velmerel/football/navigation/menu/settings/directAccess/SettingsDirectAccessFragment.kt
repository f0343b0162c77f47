/*
 * Builds a screen that lists direct access settings: onCreateView inflates the layout and keeps
 * its recycler view, then onViewCreated gives that view a SettingsDirectAccessAdapter and a
 * vertical LinearLayoutManager. The title of the host activity is set again on every resume.
 * onViewCreated relies on onCreateView having stored the recycler view first.
 */
package com.velmerel.football.navigation.menu.settings.directAccess

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.EditableTitleDelegate
import com.zalvotix.skorescoreandroid.utils.Tracker

/**
 * SettingsDirectAccessFragment shows the list of "direct access" settings in a recycler view.
 */
class SettingsDirectAccessFragment : Fragment() {

    private var mRecyclerView: RecyclerView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.settings_direct_access_fragment, container, false)
        mRecyclerView = view.findViewById(R.id.settings_direct_access_fragment_recycler_view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets the host activity as its Context, so the fragment must be attached when
        // this runs.
        val adapter = SettingsDirectAccessAdapter(activity as Context)
        mRecyclerView!!.adapter = adapter
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
    }

    /**
     * The title is set on every resume, not once, so it is set again when the user returns here
     * from another screen; the host activity must implement EditableTitleDelegate or the cast
     * throws.
     */
    override fun onResume() {
        super.onResume()
        (activity as EditableTitleDelegate).setTitle(getString(R.string.ACCESSIBILITY_DIRECT_MATCH_TITLE))
    }

    companion object {

        const val TAG = "SettingsDirectAccessFragment"

        /**
         * Each read of this property builds a new fragment; no instance is cached.
         */
        val instance: SettingsDirectAccessFragment
            get() = SettingsDirectAccessFragment()
    }

    /**
     * Logs the instance's construction.
     */
    init {
        // Runs on every construction, including when the system recreates the fragment.
        Tracker.log("SettingsDirectAccessFragment")
    }
}
