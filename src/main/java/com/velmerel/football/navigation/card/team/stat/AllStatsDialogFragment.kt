/*
 * Shows the team's full statistics in a dialog, as each category followed by its stat entries.
 * setList copies the category map and shows the dialog, and onCreate keeps the instance across
 * configuration changes and creates the adapter. onCreateView flattens the stored map into mItems
 * and gives it to the adapter. The close button dismisses the dialog.
 */
package com.velmerel.football.navigation.card.team.stat

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageButton

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.StatList

import java.util.ArrayList
import java.util.LinkedHashMap

class AllStatsDialogFragment : DialogFragment(), View.OnClickListener {

    private val mItems = ArrayList<Any>()
    /**
     * Insertion-ordered, so categories appear in the order the given map yielded them.
     */
    private val mAllStats = LinkedHashMap<TeamStatFragment.StatCategory, List<StatList>?>()
    private var mAdapter: AllStatsAdapter? = null

    init {
        Tracker.log("AllStatsDialogFragment")
    }

    fun setList(map: Map<TeamStatFragment.StatCategory, List<StatList>?>?, fragmentManager: FragmentManager?) {
        // The map must not be null, and its entries are added to any already stored.
        mAllStats.putAll(map!!)
        if (fragmentManager != null) {
            this.show(fragmentManager, "more_frag_tag")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained instance keeps mAllStats, so the list can be rebuilt after a configuration
        // change without calling setList again.
        setRetainInstance(true)
        mAdapter = AllStatsAdapter(ArrayList())
    }

    override fun onDestroyView() {
        if (dialog != null && retainInstance) {
            // Clear the dismiss message of the retained dialog
            dialog!!.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        // Store access variables for window and blank point
        val window = if (dialog != null) dialog!!.window else null
        val size = Point()
        // Store dimensions of the screen in `size`
        val display = window!!.windowManager.defaultDisplay
        display.getSize(size)
        // The width is 95% of the screen width, e.g. 1080 px becomes 1026 px, and the height wraps
        // the content.
        window.setLayout((size.x * 0.95).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)

        super.onResume()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The title bar is removed before any content is inflated, because a window feature has to
        // be requested first.
        dialog!!.window?.requestFeature(Window.FEATURE_NO_TITLE)
        val rootView = inflater.inflate(R.layout.more_stat_team_dialog, container, false)
        rootView.findViewById<ImageButton>(R.id.close_all_stat).setOnClickListener(this)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.rv_all_stats)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.hasFixedSize()
        // mItems is the same list the adapter holds, so it is cleared and refilled before
        // replaceData redraws, which keeps a recreated view from showing duplicate rows.
        if (mItems.size > 0) {
            mItems.clear()
        }

        // A category with a null stat list is left out along with its header.
        for ((key, value) in mAllStats) {
            if (key != null && value != null) {
                mItems.add(key)
                mItems.addAll(value)
            }
        }

        mAdapter!!.replaceData(mItems)
        recyclerView.adapter = mAdapter
        return rootView
    }

    override fun onClick(v: View) {
        this.dismiss()
    }

    companion object {

        fun newInstance(): AllStatsDialogFragment {
            return AllStatsDialogFragment()
        }
    }
}
