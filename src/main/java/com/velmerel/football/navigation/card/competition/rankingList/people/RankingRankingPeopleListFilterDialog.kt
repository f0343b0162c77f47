/*
 * Shows the team filter in a dialog. newInstance stores the teams and selected id in the fragment
 * arguments and keeps the listener in a field. Once the view exists, onViewCreated reads the
 * arguments and builds the adapter with this dialog as its close handler. It then sorts the teams
 * by name for the app's language, scrolls to the selected row and hands the list to the adapter. A
 * row tap calls the filter listener and then close, which dismisses the dialog.
 */
package com.velmerel.football.navigation.card.competition.rankingList.people

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

import java.text.Collator
import java.util.ArrayList
import java.util.Collections
import java.util.Locale

/**
 * Dialog para mostrar la lista de equipos por los que se puede filtrar la lista de posiciones
 */

class RankingRankingPeopleListFilterDialog : DialogFragment(), RankingRankingPeopleListFilterDialogListener {

    private var mRecyclerView: RecyclerView? = null
    /**
     * Set only by newInstance and not kept in arguments, so a dialog recreated by the system has a
     * null listener and a tap just closes it.
     */
    private var listener: RankingRankingPeopleListFilterListener? = null

    init {
        Tracker.log("RankingRankingPeopleListFilterDialog")
    }

    companion object {
        private const val TEAMS_ID_KEY = "TEAMS_ID_KEY"
        private const val TEAM_ID_SELECTED_KEY = "TEAM_ID_SELECTED_KEY"

        @JvmStatic
        fun newInstance(teamsId: ArrayList<Team>, teamSelected: Int, listener: RankingRankingPeopleListFilterListener): RankingRankingPeopleListFilterDialog {
            val args = Bundle()
            // Team must be Parcelable to be stored in the arguments bundle.
            args.putParcelableArrayList(TEAMS_ID_KEY, teamsId)
            args.putInt(TEAM_ID_SELECTED_KEY, teamSelected)
            val dialog = RankingRankingPeopleListFilterDialog()
            dialog.arguments = args
            dialog.setListener(listener)
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.MyDialogFragmentStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.ranking_ranking_people_list_filter_dialog, container)

        mRecyclerView = view.findViewById(R.id.ranking_ranking_people_list_filter_recycler)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        var teamList : ArrayList<Team>? = null
        var teamSelected = 0

        // Row index used for the initial scroll.
        var num=0
        if (arguments != null) {
            teamList = requireArguments().getParcelableArrayList(TEAMS_ID_KEY)
            teamSelected = requireArguments().getInt(TEAM_ID_SELECTED_KEY)
        }

        // Passing this as the dialog listener lets the adapter dismiss the dialog after a choice.
        val adapter = RankingRankingPeopleListFilterAdapter(teamSelected, listener, this)
        val linearLayoutManager = LinearLayoutManager(activity)
        mRecyclerView!!.layoutManager = linearLayoutManager
        mRecyclerView!!.adapter = adapter

        if (teamList != null) {
            // Without a context the sort is skipped and teams keep their argument order.
            context?.let {
                // A collator is built on each comparison from the app's language code; a missing
                // name compares as an empty string and so sorts first.
                Collections.sort(teamList) { team1, team2 ->
                    val collator = Collator.getInstance(
                            Locale(Parameters.getLanguageCode(requireContext())))
                    collator.strength = Collator.SECONDARY
                    // The strength that takes effect is TERTIARY, so names differing only in
                    // accent or case still get a fixed order.
                    collator.strength = Collator.TERTIARY
                    collator.compare(team1?.name.orEmpty(), team2?.name.orEmpty())
                }
            }
            // Runs after sorting so the index follows display order, where team i is row i + 1
            // after the "all teams" row; the last match wins, and with no match it stays 0.
            for (i in teamList.indices) {
                if (teamList[i]?.id == teamSelected) num = i + 1
            }
            // With 5 teams and the selected one sorted third, num is 3 and the list opens at that
            // team's row.
            linearLayoutManager.scrollToPosition(num)
            // Passed after sorting, so the adapter shows the sorted order.
            adapter.setCompetitionList(teamList)
        }
    }

    /**
     * Called by the adapter after each row tap.
     */
    override fun close() {
        dismiss()
    }

    private fun setListener(listener: RankingRankingPeopleListFilterListener) {
        this.listener = listener
    }
}
