/*
 * Shows player search results in a list and forwards a tapped player to the host Context, which
 * must implement Listener; onAttach enforces this. The adapter is created in onCreate, the views
 * are bound in onCreateView, and in onViewCreated the adapter is attached and the loader hidden.
 * setSearch shows the loader and passes the query to the adapter. onSuccessPlayerLoader replaces
 * the adapter's players and calls display, which hides the loader and shows the no-player message
 * when the adapter has no rows.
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
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Player

class SearchPlayerFragment : MainFragment(), SearchPlayerAdapter.Listener {
    private var mSearchAdapter: SearchPlayerAdapter? = null
    private var mLoadingContainer: View? = null
    private var mNoTeam: TextView? = null
    private var mRecyclerView: RecyclerView? = null

    private var mScheme: String? = null

    // LISTENER
    interface Listener {
        fun searchFragmentOnPlayerSelected(player: Player)
    }

    private var mListener: Listener? = null

    /**
     * Relays the adapter's row tap to the host; before attach the safe call does nothing.
     */
    override fun onPlayerClicked(player: Player) {
        mListener?.searchFragmentOnPlayerSelected(player)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //  LISTENER
        try {
            // A Context without Listener makes this cast throw; the error is recorded and rethrown
            // as a RuntimeException at attach time.
            mListener = context as Listener?
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw RuntimeException("Activity must implements SearchPlayerFragment.Listener", e)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //  RECYCLER ADAPTER
        mSearchAdapter = SearchPlayerAdapter()
        // The fragment takes the adapter's clicks and relays them in onPlayerClicked.
        mSearchAdapter?.listener = this
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.search_fragment, container, false)
        //  BIND
        this.mLoadingContainer = view.findViewById(R.id.search_fragment_loading_container)
        this.mNoTeam = view.findViewById(R.id.search_fragment_no_team)
        this.mRecyclerView = view.findViewById(R.id.search_fragment_recycler_view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //  RECYCLER LAYOUT MANAGER
        this.mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        //  RECYCLER ADAPTER
        this.mRecyclerView!!.adapter = this.mSearchAdapter
        // Starts with the loader hidden, so nothing spins until setSearch is called.
        mLoadingContainer!!.visibility = View.GONE
    }

    /**
     * Needs onCreate to have run, since the adapter is dereferenced with !!. Only display hides
     * the loader again.
     */
    fun setSearch(search: String?) {
        mLoadingContainer?.visibility = View.VISIBLE
        mSearchAdapter!!.setSearch(search)
    }


    fun onSuccessPlayerLoader(data: List<Player?>?) {
        //  LOADER
        mSearchAdapter!!.clear()
        mSearchAdapter!!.setPlayerList(data)
        display()
    }


    fun display() {
        mLoadingContainer?.visibility = View.GONE
        // Without a context or the message view, only the loader is hidden and the message keeps
        // its current state.
        if (context != null && mNoTeam != null) {
            // itemCount is 0 both while no player list is set and when nothing matched.
            if (mSearchAdapter!!.itemCount == 0) {
                mNoTeam?.text = this.requireContext().getString(R.string.SEARCH_NO_PLAYER)
                mNoTeam?.visibility = View.VISIBLE
            } else {
                mNoTeam?.visibility = View.GONE
            }
        }
    }

    init {
        Tracker.log("SearchPlayerFragment")
    }

    companion object {
        /**
         * Returns a new fragment on every call.
         */
        fun newInstance(): SearchPlayerFragment {
            return SearchPlayerFragment()
        }
    }
}
