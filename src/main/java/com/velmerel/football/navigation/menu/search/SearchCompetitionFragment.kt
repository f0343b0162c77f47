/*
 * Shows competition search results in a list and forwards a tapped competition to the host
 * Context, which must implement Listener; onAttach enforces this. The adapter is built in
 * onCreate, the views are bound in onCreateView, and the adapter is attached in onViewCreated, so
 * setSearch, onSuccessCompetitionLoader and favChanged need onCreate to have run first. setSearch
 * shows the loading container and passes the query to the adapter. onSuccessCompetitionLoader
 * replaces the adapter's countries and calls display, which hides the loader and shows the empty
 * message when the adapter has no rows.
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
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Competition
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country

class SearchCompetitionFragment : MainFragment(), SearchCompetitionAdapter.Listener {
    // LISTENER
    interface Listener {
        fun searchFragmentOnCompetitionSelected(competition: Competition)
    }

    /**
     * Set from the host Context in onAttach.
     */
    private var mListener: Listener? = null

    // VARS
    private var mSearchAdapter: SearchCompetitionAdapter? = null
    private var mLoadingContainer: View? = null
    private var mNoTeam: TextView? = null
    private var mRecyclerView: RecyclerView? = null

    /**
     * Receives row taps from the adapter and passes them on to the host; before attach the safe
     * call does nothing.
     */
    override fun onCompetitionClicked(competition: Competition) {
        mListener?.searchFragmentOnCompetitionSelected(competition)
    }

    init {
        Tracker.log("SearchCompetitionFragment")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        //  LISTENER
        try {
            // A Context that does not implement Listener makes this cast throw ClassCastException,
            // which is recorded and rethrown, so the fragment fails at attach rather than on the
            // first tap.
            mListener = context as Listener?
        } catch (e: ClassCastException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            throw RuntimeException("Activity must implements SearchCompetitionFragment.Listener", e)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //  RECYCLER ADAPTER
        mSearchAdapter = SearchCompetitionAdapter()
        // The fragment takes the adapter's clicks itself and relays them in onCompetitionClicked.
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
    }


    fun setSearch(search: String?) {
        // Only display hides the loading container again, and display runs when
        // onSuccessCompetitionLoader delivers data.
        mLoadingContainer?.visibility = View.VISIBLE
        mSearchAdapter!!.setSearch(search)
    }

    fun onSuccessCompetitionLoader(data: List<Country>?) {
        //  LOADER
        mSearchAdapter!!.clear()
        mSearchAdapter!!.setCountryList(data)
        display()
    }


    fun display() {
        mLoadingContainer?.visibility = View.GONE
        if (mNoTeam != null) {
            // Without a context the string resource cannot be read, so the message is hidden; with
            // a context, an adapter with zero items shows the no-competition text.
            if (context != null && mSearchAdapter!!.itemCount == 0) {
                mNoTeam?.text = this.requireContext().getString(R.string.SEARCH_NO_COMPETITION)
                mNoTeam?.visibility = View.VISIBLE
            } else {
                mNoTeam?.visibility = View.GONE
            }
        }
    }

    fun favChanged() {
        // Tells the RecyclerView that every item may have changed, so all visible rows are bound
        // again from the adapter's current data.
        mSearchAdapter!!.notifyDataSetChanged()
    }


    companion object {
        const val TAG = "searchFragment"
        /**
         * Returns a new fragment on every call; no instance is kept.
         */
        fun getInstance(): SearchCompetitionFragment {
            return SearchCompetitionFragment()
        }
    }
}
