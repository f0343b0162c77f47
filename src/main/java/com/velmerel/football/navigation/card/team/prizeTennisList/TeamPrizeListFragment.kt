/*
 * Loads a team's bio data and turns its titles into the flat list that TeamPrizeAdapter shows,
 * with a loading view visible until the data arrives. getInstance stores the ids in the arguments,
 * and onCreate reads them back and creates the adapter. onCreateView finds the loading view and
 * the list, onViewCreated attaches the adapter, and onActivityCreated starts the load. onSuccess
 * then builds the list, hands it to the adapter and hides the loading view.
 */
package com.velmerel.football.navigation.card.team.prizeTennisList

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.TeamBioLoader

import java.util.ArrayList
import java.util.Collections

class TeamPrizeListFragment : Fragment(), TeamBioLoader.Listener {

    private var mRecyclerView: RecyclerView? = null
    private var mPrizeListAdapter: TeamPrizeAdapter? = null
    private var mLoader: View? = null
    /**
     * Holds the team id, which getInstance stores under the player id key.
     */
    private var mPlayerId = 0
    private var mSportId = 0

    init {
        Tracker.log("TeamPrizeListFragment")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mSportId = requireArguments().getInt(SPORT_ID_KEY)
            mPlayerId = requireArguments().getInt(PLAYER_ID_ARG)
        }

        mPrizeListAdapter = TeamPrizeAdapter()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so mLoader is already set here.
        mLoader!!.visibility = View.VISIBLE
        TeamBioLoader.getData(TEAM_LOADER_ID, mPlayerId, mSportId, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.team_prize_list_fragment_event_list, container, false)
        mLoader = view.findViewById(R.id.player_prize_loading)
        mRecyclerView = view.findViewById<View>(R.id.prize_list_rv) as RecyclerView?
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mRecyclerView!!.adapter = mPrizeListAdapter
    }

    override fun onSuccess(id: Int, data: TeamBioLoader.TeamBioContainer) {
        val mList = ArrayList<Any>()

        // Titles are sorted in place by season, highest first, e.g. seasons 5, 9, 7 become 9, 7,
        // 5; if the sort throws, the error is only logged and the existing order is kept.
        if (data.titles != null) {
            try {
                // Most recent seasons first
                Collections.sort(data.titles!!) { lhs, rhs -> rhs.season - lhs.season }
            } catch (e: Exception) {
                Log.e("ZALVOTIX", "", e)
            }

            // Each title adds its season as a header followed by its tournament names. A title
            // with a null tournament list adds nothing, while an empty list still adds a lone
            // header.
            for (title in data.titles!!) {
                if (title.tournamentsList != null) {
                    mList.add(title.season)
                    for (titleName in title.tournamentsList!!) {
                        mList.add(titleName)
                    }
                }
            }
        }

        // With no titles the adapter gets an empty list, so the loading view still hides and no
        // rows show.
        mPrizeListAdapter!!.setPrizeList(mList)
        mLoader!!.visibility = View.GONE
    }

    companion object {

        private const val PLAYER_ID_ARG = "playerId"
        private const val SPORT_ID_KEY = "sportId"
        private const val TEAM_LOADER_ID = 1


        fun getInstance(teamId: Int, sportId: Int): TeamPrizeListFragment {
            val fragment = TeamPrizeListFragment()
            val args = Bundle()
            args.putInt(PLAYER_ID_ARG, teamId)
            args.putInt(SPORT_ID_KEY, sportId)
            fragment.arguments = args
            return fragment
        }
    }
}
