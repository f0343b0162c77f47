/*
 * Shows search results for teams, players and competitions in one list, and sends clicks on team
 * and player rows to the hosting activity. The host must implement both listener interfaces, which
 * onAttach checks. The fragment registers itself as the adapter's listener and passes clicks on.
 * Results arrive through three loader callbacks that share one list: the team callback starts it
 * afresh, the player callback appends to it, and the competition callback appends, hands the list
 * to the adapter and updates the loading and empty-state views.
 */
package com.velmerel.football.navigation.menu.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalvotix.skorescoreandroid.components.MainFragment
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

class SearchAllFragment: MainFragment(), SearchPlayerAdapter.Listener, SearchTeamAdapter.Listener {
    private var mPlayerListener: SearchPlayerFragment.Listener? = null

    private var mTeamListener: SearchTeamFragment.Listener? = null

    private var mSearchAllAdapter: SearchAllAdapter? = null

    private var mRecyclerView: RecyclerView? = null
    private var mLoadingContainer: View? = null
    private var mNoTeam: TextView? = null

    /**
     * Shared buffer for the three loader callbacks. Only onSuccessTeamLoader clears it and only
     * onSuccessCompetitionLoader passes it to the adapter, so a complete result set needs the
     * team, player and competition callbacks to run in that order.
     */
    private val mSearchDataList = ArrayList<SearchData>()

    companion object {
        // Each read of this property builds a new fragment, so every caller gets a separate
        // instance.
        val instance: SearchAllFragment
            get() = SearchAllFragment()
    }


    // Callbacks:


    override fun onPlayerClicked(player: Player) {
        // The listener is captured in onAttach, so before attach this safe call does nothing.
        mPlayerListener?.searchFragmentOnPlayerSelected(player)
    }

    override fun onTeamClicked(team: Team) {
        mTeamListener?.searchFragmentOnTeamSelected(team)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the interface, the cast throws; the exception is recorded
        // and then rethrown, so the fragment cannot attach to such a host.
        mPlayerListener = try {
            context as SearchPlayerFragment.Listener
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw RuntimeException("Activity must implements SearchPlayerFragment.Listener", e)
        }
        mTeamListener = try {
            context as SearchTeamFragment.Listener
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw RuntimeException("Activity must implements SearchPlayerFragment.Listener", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built in onCreate, before any view exists, so setSearch can reach it. The
        // fragment is set as its player and team listener, so row clicks come back through
        // onPlayerClicked and onTeamClicked.
        mSearchAllAdapter = SearchAllAdapter()
        mSearchAllAdapter?.setPlayerListener(this)
        mSearchAllAdapter?.setTeamListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.search_fragment, container, false)

        mLoadingContainer = view.findViewById(R.id.search_fragment_loading_container)
        mNoTeam = view.findViewById(R.id.search_fragment_no_team)

        mRecyclerView = view.findViewById(R.id.search_fragment_recycler_view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion relies on onCreateView having found the recycler view in the
        // inflated layout.
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mRecyclerView!!.adapter = mSearchAllAdapter
    }

    // Methods:

    fun setSearch(search: String?) {
        // The loading view stays visible until display() hides it, which only happens after the
        // competition results arrive.
        mLoadingContainer?.visibility = View.VISIBLE
        mSearchAllAdapter!!.setSearch(search)
    }

    fun onSuccessTeamLoader(data: List<Team>) {

        // Clearing here starts a new result set; the player and competition callbacks only append
        // to it.
        mSearchDataList.clear()
        for (team in data) {
            var search = SearchData(team.name, Type.TEAM)
            search.team = team
            mSearchDataList.add(search)
        }

    }

    fun onSuccessPlayerLoader(data: List<Player>) {
        for (player in data) {
            var search = SearchData(player.name, Type.PLAYER)
            search.player = player
            mSearchDataList.add(search)
        }
    }

    fun onSuccessCompetitionLoader(data: List<Country>) {
        for (country in data) {
            var search = SearchData(country.name, Type.COMPETITION)
            search.country = country
            mSearchDataList.add(search)
        }
        // Example: 2 teams, 3 players and 1 country give the adapter 6 entries, in the order
        // teams, players, competitions.
        mSearchAllAdapter!!.setList(mSearchDataList)

        display()
    }

    fun display() {
        mLoadingContainer?.visibility = View.GONE
        // The loading view is hidden first; if the fragment is detached or its view was never
        // created, the method stops there and leaves the empty-state text alone.
        if (context == null || mNoTeam == null) {
            return
        }

        // The emptiness check uses the adapter's own count, not mSearchDataList.
        if (mSearchAllAdapter!!.itemCount == 0) {
            mNoTeam!!.text = requireContext().getString(R.string.SEARCH_NO_DATA)
            mNoTeam!!.visibility = View.VISIBLE
        } else {
            mNoTeam!!.visibility = View.GONE
        }
    }

    enum class Type {TEAM, PLAYER, COMPETITION}


}
