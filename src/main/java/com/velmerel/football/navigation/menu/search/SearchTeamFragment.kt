/*
 * Hosts the team search results. It owns one SearchTeamAdapter, attaches it to the RecyclerView
 * once the view exists, and forwards row taps to the host activity, which must implement Listener.
 * The host drives it by calling setSearch with the query and onSuccessTeamLoader with the loaded
 * teams, and both rerun the adapter's filter. display hides the loading indicator and shows a
 * sport-specific empty message whenever the adapter has no rows.
 */
package com.velmerel.football.navigation.menu.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team

import kotlin.jvm.JvmStatic

class SearchTeamFragment : Fragment(), SearchTeamAdapter.Listener {

	// FIELDS --------------------------------------------------------------------------------------
	private var mLoadingContainer: View? = null
	private var mNoTeam: TextView? = null
	private var mRecyclerView: RecyclerView? = null

	// ADAPTER
	private var mSearchAdapter: SearchTeamAdapter? = null

	// LISTENER
	private var mListener: Listener? = null

	// LIFECYCLE -----------------------------------------------------------------------------------

	init {
		Tracker.log("SearchTeamFragment")
	}

	//Called when the fragment is associated with it's parent activity
	//Listener is set here
	override fun onAttach(activity: Context) {
		super.onAttach(activity)
		// A host that does not implement Listener fails the cast here, and the fragment refuses to
		// attach by throwing.
		try {
			mListener = activity as Listener?
		} catch (e: ClassCastException) {
			throw RuntimeException("Activity must implements SearchTeamFragment.Listener", e)
		}
	}

	//Adapter
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The adapter is made once per fragment instance, so a recreated view reuses it along with
		// its list and query. setSearch and onSuccessTeamLoader dereference it with !!, so they
		// must come after onCreate.
		mSearchAdapter = SearchTeamAdapter()
		mSearchAdapter?.let {
			it.listener = this
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		val view = inflater.inflate(R.layout.search_fragment, container, false)
		mLoadingContainer = view.findViewById(R.id.search_fragment_loading_container)
		mNoTeam = view.findViewById(R.id.search_fragment_no_team)
		mRecyclerView = view.findViewById(R.id.search_fragment_recycler_view)
		return view
	}

	public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		mRecyclerView?.let {
			it.layoutManager = LinearLayoutManager(context)
			it.adapter = mSearchAdapter
		}
		// Hidden here so that a new view starts without the loading indicator.
		mLoadingContainer!!.visibility = View.GONE
	}


	// MAIN ACTIONS --------------------------------------------------------------------------------

	fun setSearch(search: String?) {
		// The loading indicator shown here stays visible until display runs, and within this class
		// only onSuccessTeamLoader calls display.
		mLoadingContainer?.visibility = View.VISIBLE
		mSearchAdapter!!.setSearch(search)
	}

	fun onSuccessTeamLoader(data: List<Team>) {
		// clear and then setTeamList run the filter twice, each time with a change notification.
		// The current query stays in place, so the new teams are filtered with it.
		mSearchAdapter!!.clear()
		mSearchAdapter!!.setTeamList(data)

		display()
	}

	// SEARCH ADAPTER LISTENER ---------------------------------------------------------------------

	override fun onTeamClicked(team: Team) {
		mListener?.searchFragmentOnTeamSelected(team)
	}


	// INTERFACE -----------------------------------------------------------------------------------

	fun display() {
		mLoadingContainer?.visibility = View.GONE
		mNoTeam?.let {
			// The text is set only while a context is attached, because requireContext throws
			// otherwise; the visibility below is updated either way.
			if (context != null) {
				// sport id 2: tennis
				if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
					it.setText(requireContext().getString(R.string.SEARCH_NO_TENNIS_PLAYER))
				} else {
					it.setText(requireContext().getString(R.string.SEARCH_NO_TEAM))
				}
			}
		}
		// The empty message shows for a count of 0, which is also the count while no list is set.
		mNoTeam?.visibility =
			if (mSearchAdapter!!.itemCount == 0) View.VISIBLE else View.GONE
	}

	// INTERFACE -----------------------------------------------------------------------------------
	interface Listener {
		fun searchFragmentOnTeamSelected(team: Team)
	}


	// COMPANION -----------------------------------------------------------------------------------

	companion object {
		const val TAG = "searchFragment"

		@JvmStatic
		fun getInstance(): SearchTeamFragment {
			return SearchTeamFragment()
		}
	}

}
