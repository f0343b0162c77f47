/*
 * Shows the leagues of one competition container as a list and turns a tap on a row into a
 * competition-detail click event. Each event carries the container's name, detail and detail list
 * plus the tapped league's id. The owner assigns mOnCompetitionDetailClickedListener after
 * construction.
 */
package com.velmerel.football.navigation.menu.ranking.competitionList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.League

class RankingLeagueListAdapter(context: Context, resource: Int, container: RankingCompetitionListAdapter.Container, leaguesList: List<League>) : ArrayAdapter<League>(context, resource, leaguesList) {

    private val mLeaguesList: List<League>?
    private val mContainer: RankingCompetitionListAdapter.Container?
    var mOnCompetitionDetailClickedListener: RankingCompetitionListAdapter.OnCompetitionDetailClickedListener? = null

    init {
        Tracker.log("RankingLeagueListAdapter")
        mLeaguesList = leaguesList
        mContainer = container
    }

    override fun getView(position: Int, pConvertView: View?, parent: ViewGroup): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new row is inflated on every call, and pConvertView is not reused.
        val rootView = inflater.inflate(R.layout.ranking_league_list_cell, null)
        val leagueNameTV = rootView.findViewById<TextView>(R.id.league_name)
        val league = mLeaguesList!![position]
        leagueNameTV.text = league.name
        // The lambda reads the listener at tap time, so a listener assigned after the row was
        // built still receives the click.
        val adapter = this
        rootView.setOnClickListener {
            if (adapter.mOnCompetitionDetailClickedListener != null) {
                adapter.mOnCompetitionDetailClickedListener!!.onCompetitionDetailClicked(mContainer!!.name, mContainer.competitionDetail, league.id, mContainer.competitionDetailList)
            }
        }
        return rootView
    }
}
