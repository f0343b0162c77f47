/*
 * Shows a team's full ranking table in a dialog 95% as wide as the screen. The caller creates it
 * with newInstance, which stores the team id to highlight. It then calls setList, which sorts the
 * teams by rank, appends their distinct states and shows the dialog. onCreate reads the id and
 * builds the adapter; onCreateView gives the adapter the id and the prepared rows. The fragment is
 * retained, so rows built in setList stay with the instance across configuration changes.
 */
package com.velmerel.football.navigation.card.team.stat

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.State
import java.util.ArrayList
import java.util.Collections

class FullTableDialogFragment : DialogFragment(), View.OnClickListener {
    /**
     * Holds the sorted teams followed by one last element, which is itself the list of distinct
     * states. It stays null if setList only ever gets a null or empty list.
     */
    private var mAllTeams: MutableList<Any>? = null
    private var mTeamId: Int = 0

    init {
        Tracker.log("FullTableDialogFragment")
    }

    fun setList(list: List<RankingTeam>?, fragmentManager: FragmentManager?) {
        // A null or empty list leaves the rows as they were, but the dialog is still shown.
        if (list != null && !list.isEmpty()) {
            // Sorts the caller's list in place, in ascending numeric rank.
            Collections.sort(
                list
            ) { arg0, arg1 ->
                compareRanking(
                    arg0!!,
                    arg1!!
                )
            }

            // Distinct states by color identifier, appended after the teams
            val states: MutableList<State> = ArrayList()
            // Keeps the first state seen for each color identifier, in table order. For colors A,
            // B, A the result is [A, B].
            for (ranking in list) {
                val state = ranking.state
                if (state != null) {
                    var stateIsAdd = false
                    var j = 0
                    while (j < states.size && !stateIsAdd) {
                        stateIsAdd =
                            state.colorIdentifier == states[j].colorIdentifier
                        j++
                    }
                    if (!stateIsAdd) {
                        states.add(state)
                    }
                }
            }

            mAllTeams = ArrayList()
            mAllTeams?.addAll(list)
            // Uses add, not addAll, so the whole states list becomes one trailing element.
            mAllTeams?.add(states)
        }
        if (fragmentManager != null) {
            // The rows are built before show, so they are ready when onCreateView runs.
            show(fragmentManager, "table_frag_tag")
        }
    }

    /**
     * Compares rank1 as integers, so "3" sorts before "10" (3 - 10 = -7), unlike a string
     * comparison.
     */
    private fun compareRanking(lhs: RankingTeam, rhs: RankingTeam): Int {
        return Integer.parseInt(lhs.ranks!!.rank1!!) - Integer.parseInt(rhs.ranks!!.rank1!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        this.dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // create view and dialog attribute
        val view =
            inflater.inflate(R.layout.full_table_stat_team_dialog, container, false)

        val close = view.findViewById<View>(R.id.close_full_table) as ImageButton
        close.setOnClickListener(this)
        val recyclerView =
            view.findViewById<View>(R.id.ranking_rv) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(
            context
        )
        recyclerView.setHasFixedSize(true)
        // mAdapter is created in onCreate, which always runs before onCreateView.
        mAdapter!!.setSelectedTeamInTable(mTeamId)
        mAdapter!!.replaceData(mAllTeams)
        recyclerView.adapter = mAdapter

        return view
    }

    // onCreate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and mAllTeams with it, across configuration changes instead of
        // recreating it.
        retainInstance = true
        if (arguments != null) {
            mTeamId = requireArguments().getInt("team_id")
        }
        mAdapter =
            FullTableAdapter(ArrayList(0))
    }

    // onDestroyView

    override fun onDestroyView() {
        // Clear the dismiss message of the retained dialog
        if (dialog != null && retainInstance) {
            // With the message cleared, closing the dialog together with its view does not run the
            // fragment's dismiss handling, which would remove the retained fragment.
            dialog!!.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        val window = dialog!!.window

        val size = Point()

        val display = window!!.windowManager.defaultDisplay
        display.getSize(size)

        // For a display 1080 px wide the dialog is 1026 px wide, and its height follows the
        // content.
        val width = (size.x * 0.95).toInt()
        val height = WindowManager.LayoutParams.WRAP_CONTENT

        window.setLayout(width, height)
        window.setGravity(Gravity.CENTER)

        // Call super onResume after sizing
        super.onResume()
    }

    // Adapter

    private var mAdapter: FullTableAdapter? = null

    // View.OnClickListener

    override fun onClick(view: View) {
        // Only the close button is registered with this listener.
        dismiss()
    }

    companion object {
        /**
         * onCreate reads the id back under the same "team_id" key.
         */
        fun newInstance(teamId: Int): FullTableDialogFragment {
            val args = Bundle()
            args.putInt("team_id", teamId)
            val fragment = FullTableDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
