/*
 * Shows, for one results date, the competitions that have events, grouped by country. A shimmer
 * placeholder shows while the list is null, and a "no events" panel can show when the list is
 * empty. The host activity must implement Listener, and loads go through ResultEventListLoader
 * using the callbacks passed to setLoaderCallbacks. Finished data arrives through
 * onLoadFinishedCompetitionDetail, which stores the list and calls display. The date and selection
 * survive recreation through the saved bundle, and reloads come from swipe, a date change, resume
 * after a stop, and the activity's auto-refresh ticks.
 */
package com.velmerel.football.navigation.menu.result.countryList

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.ApplicationApp
import com.velmerel.football.MainActivity
import com.velmerel.football.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.zalvotix.skorescoreandroid.utils.OnRefreshAutoListener
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.ResultEventListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters
import java.text.SimpleDateFormat
import java.util.Locale
import org.joda.time.LocalDate

class ResultCountryListFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener, ResultCountryListAdapter.Listener,
	OnRefreshAutoListener {

	private var mListener: Listener? = null
	private var mShimmerLayout: ShimmerFrameLayout? = null
	private var mSwipeRefreshLayout: SwipeRefreshLayout? = null
	private var mRecyclerView: RecyclerView? = null
	private var mNoneContainer: View? = null
	private var mNoEventTV: TextView? = null
	private var mNoneButton: View? = null
	private var mResultCountryListAdapter: ResultCountryListAdapter? = null
	private var mCompetitionDetailList: List<CompetitionDetail>? = null
	private var mSimpleDateFormat: SimpleDateFormat? = null
	private var mLoaderCallbacks: ResultEventListLoader.Listener? = null
	private var mDate: LocalDate? = null
	private var mSelectedCountry: Country? = null
	private var mSelectedCompetitionDetail: CompetitionDetail? = null
	/**
	 * Time in epoch milliseconds of the last load request; onRefreshAuto measures the elapsed time
	 * from it.
	 */
	private var mLastRefresh: Long = 0
	/**
	 * Set on stop and at the start of onRefresh, and cleared only when a refresh runs while added,
	 * so onResume reloads whenever a refresh is still pending.
	 */
	private var toResfresh: Boolean = false

	override fun onAttach(activity: Context) {
		super.onAttach(activity)

		// Attaching to a host that does not implement Listener fails at once with
		// ClassCastException instead of at the first callback.
		mListener = activity as? Listener ?: throw ClassCastException(
			"$activity must implement ResultCountryListFragment.Listener"
		)

		if (activity is MainActivity) {
			activity.addOnRefreshAutoListener(this)
		}
	}

	override fun onDetach() {
		super.onDetach()

		// Mirrors the registration in onAttach, so a detached fragment no longer receives
		// auto-refresh ticks.
		if (activity is MainActivity) {
			(activity as MainActivity).removeOnRefreshAutoListener(this)
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Defaults to today; a saved date from the bundle below replaces it on recreation.
		if (mDate == null) {
			mDate = LocalDate.now()
		}

		if (savedInstanceState != null) {
			mSelectedCountry = savedInstanceState.getParcelable(COUNTRY_ID_KEY)
			mSelectedCompetitionDetail = savedInstanceState.getParcelable(
				COMPETITION_DETAIL_ID_KEY
			)
			mDate = savedInstanceState.getSerializable(DATE_KEY) as LocalDate?
		}

		// Adapter (sport id 2 uses the tennis layout)
		mResultCountryListAdapter = if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
			ResultCountryListAdapterTennis()
		} else {
			ResultCountryListAdapter()
		}
		mResultCountryListAdapter!!.setListener(this)
		// Handing the selection over before any view exists lets a restored highlight appear as
		// soon as the adapter is attached.
		mResultCountryListAdapter!!.setSelectedData(mSelectedCountry, mSelectedCompetitionDetail)

		val context = context
		// "dd/MM" renders 7 March as "07/03"; the locale comes from Parameters when a context
		// exists, otherwise English.
		mSimpleDateFormat = if (context != null) {
			SimpleDateFormat("dd/MM", Locale(Parameters.getLanguageCodeForDate(context)))
		} else {
			SimpleDateFormat("dd/MM", Locale("en"))
		}
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)

		// The first load happens only if setLoaderCallbacks ran before this point; otherwise the
		// list stays null and the shimmer keeps running until a refresh.
		if (mLoaderCallbacks != null) {
			ResultEventListLoader.getData(
				requireContext(), COUNTRY_LOADER_ID, mDate, mLoaderCallbacks!!
			)
		}
		mLastRefresh = System.currentTimeMillis()
	}

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View? {


		val views = inflater.inflate(
			R.layout.result_country_list_fragment, container, false
		)

		mShimmerLayout =
			views.findViewById<ShimmerFrameLayout>(R.id.shimmer_layout)
		mSwipeRefreshLayout = views.findViewById<SwipeRefreshLayout>(R.id.result_country_list_refresh)
		mRecyclerView = views.findViewById<RecyclerView>(R.id.result_country_list_recycler_view)
		mNoneContainer = views.findViewById(R.id.result_country_list_none_container)
		mNoEventTV = views.findViewById<TextView>(R.id.result_country_list_none_no_event)
		mNoneButton = views.findViewById(R.id.result_country_list_none_button)

		return views
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		mSwipeRefreshLayout!!.setOnRefreshListener(this)
		mRecyclerView!!.layoutManager = LinearLayoutManager(context)
		mRecyclerView!!.adapter = mResultCountryListAdapter

		mNoneButton!!.setOnClickListener { view1: View? ->
			if (mListener != null) {
				mListener!!.resultCountryListFragmentSelectOtherDay()
			}
		}

		display()
	}

	private fun display() {
		// Loader results and setDate can arrive while the fragment is not attached, so drawing is
		// skipped then.
		if (!isAdded || context == null) {
			return
		}

		if (mShimmerLayout != null) {
			// A null list means not loaded yet, while an empty list means loaded with no events.
			if (mCompetitionDetailList == null) {
				mShimmerLayout!!.visibility = View.VISIBLE
				mShimmerLayout!!.startShimmer()
			} else {
				mShimmerLayout!!.stopShimmer()
				mShimmerLayout!!.visibility = View.GONE
			}
		}

		if (mNoneContainer != null) {
			// The panel is hidden whenever there is at least one competition. A null or empty list
			// shows it on phones only, so on a phone it can appear together with the shimmer.
			mNoneContainer!!.visibility = if ((mCompetitionDetailList != null) && !mCompetitionDetailList!!.isEmpty()) {
				View.GONE
			} else if (resources.getBoolean(R.bool.is_phone)) {
				View.VISIBLE
			} else {
				View.GONE
			}
		}

		if ((mNoEventTV != null) && (context != null)) {
			// Fills the message with the current date in dd/MM form; this needs mDate to be
			// non-null.
			mNoEventTV!!.text = getString(R.string.EVENT_LIST_NONE_NO_EVENT_ALL, mSimpleDateFormat!!.format(mDate!!.toDate()))
		}

		mResultCountryListAdapter!!.setCompetitionDetailList(
			activity, mCompetitionDetailList
		)
	}

	fun setDate(date: LocalDate?) {
		// Setting the same date does nothing. A new date clears the list so the shimmer returns,
		// scrolls back to the top and starts a reload.
		if (mDate != date) {
			mDate = date
			mCompetitionDetailList = null
			if (mRecyclerView != null) {
				mRecyclerView!!.layoutManager!!.scrollToPosition(0)
			}
			display()
			onRefresh()
		}
	}

	fun onLoadFinishedCompetitionDetail(
		id: Int, data: List<CompetitionDetail>?
	) {
		// Results for other loader IDs leave the list alone but still stop the swipe spinner.
		if (id == COUNTRY_LOADER_ID) {
			mCompetitionDetailList = data
			display()
		}

		mSwipeRefreshLayout!!.isRefreshing = false
	}

	override fun onResume() {
		super.onResume()
		if (toResfresh) {
			onRefresh()
		}
	}

	override fun onStop() {
		super.onStop()
		// Marks a pending refresh so that returning to the screen reloads data that may be stale.
		toResfresh = true
	}

	override fun onRefreshAuto(frequency: Int, time: Long) {
		// Auto refresh needs today's date, the fragment visible, no "RecordDialogFragment" open
		// and the app flag on. The elapsed time must exceed frequency: time 70000, last 10000,
		// frequency 30000 gives 60000 > 30000, so it refreshes.
		if (mDate == LocalDate.now() && (time - mLastRefresh) > frequency && isVisible && activity != null
			&& requireActivity().supportFragmentManager.findFragmentByTag("RecordDialogFragment") == null) {
			val app = ApplicationApp.getInstance()
			if (app != null && app.autoRefreshEnable) {
				onRefresh()
			}
		}
	}

	override fun onRefresh() {
		// Set first so that, when the fragment is not added, the refresh stays pending for
		// onResume.
		toResfresh = true
		if (this.isAdded) {
				try {
					if (mLoaderCallbacks != null) {
						ResultEventListLoader.getData(
								requireContext(),
								COUNTRY_LOADER_ID,
								mDate,
								mLoaderCallbacks!!
						)
					}
				} catch (e: IllegalStateException) {
					// An IllegalStateException from the loader is only logged, and the refresh
					// still counts as done below.
					Log.e(TAG, "", e)
				}

			toResfresh = false
			mLastRefresh = System.currentTimeMillis()
		}
	}

	/*
	 * From ResultCountryListAdapter.Listener
	 */
	override fun resultCountryListAdapterOnCountrySelected(country: Country?) {
		if (mListener != null) {
			// A null country from the adapter throws here whenever a listener is attached.
			mListener!!.resultCountryListFragmentCountrySelected(country!!)
		}
	}

	override fun resultCountryListAdapterOnCompetitionDetailSelected(competitionDetail: CompetitionDetail) {
		if (mListener != null) {
			mListener!!.resultCountryListFragmentCompetitionDetailSelected(competitionDetail)
		}
	}

	/*
	 * Setters / Getters
	 */
	fun setSelectedCountry(selectedCountry: Country?) {
		mSelectedCountry = selectedCountry
		// Choosing a country clears any chosen competition, so at most one of the two is selected.
		mSelectedCompetitionDetail = null
		if (mResultCountryListAdapter != null) {
			mResultCountryListAdapter!!.setSelectedData(
				mSelectedCountry, mSelectedCompetitionDetail
			)
		}
	}

	fun setSelectedCompetitionDetailId(selectedCompetitionDetail: CompetitionDetail?) {
		// The reverse of setSelectedCountry: choosing a competition clears the country.
		mSelectedCountry = null
		mSelectedCompetitionDetail = selectedCompetitionDetail
		if (mResultCountryListAdapter != null) {
			mResultCountryListAdapter!!.setSelectedData(
				mSelectedCountry, mSelectedCompetitionDetail
			)
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		// onCreate reads back these three keys.
		outState.putParcelable(COUNTRY_ID_KEY, mSelectedCountry)
		outState.putParcelable(COMPETITION_DETAIL_ID_KEY, mSelectedCompetitionDetail)
		outState.putSerializable(DATE_KEY, mDate)

		super.onSaveInstanceState(outState)
	}

	/*
	 * Listener
	 */

	interface Listener {
		fun resultCountryListFragmentSelectOtherDay()
		fun resultCountryListFragmentCountrySelected(countryId: Country)
		fun resultCountryListFragmentCompetitionDetailSelected(competitionDetailId: CompetitionDetail)
	}

	fun setLoaderCallbacks(loaderCallbacks: ResultEventListLoader.Listener?) {
		mLoaderCallbacks = loaderCallbacks
	}

	companion object {
		private const val TAG: String = "ResultCountryListFragment"
		private const val COUNTRY_ID_KEY = "countryId"
		private const val COMPETITION_DETAIL_ID_KEY = "competitionDetailId"
		private const val DATE_KEY = "date"
		const val SELECTED_COUNTRY_NONE: Int = -1

		/**
		 * Tags this fragment's loads; onLoadFinishedCompetitionDetail accepts list data only for
		 * this ID.
		 */
		private const val COUNTRY_LOADER_ID: Int = 2
	}

	init {
		// Runs for every new instance, including those the system recreates.
		Tracker.log(TAG)
	}
}
