/*
 * Shows the countries that have "prono" events for an optional date and lets the user pick a
 * country or a competition detail from them. The data comes from PronoCountryListLoader, which
 * this fragment requests first in onActivityCreated and again on each refresh. The result comes
 * back through onSuccess, which stores it, hands it to the adapter and calls display to switch
 * between the shimmer placeholder, the list and the empty message. Clicks from the adapter are
 * forwarded to the host activity, which must implement Listener. The host changes the date and the
 * selection through setDate and the two setSelected methods, and the selection and date are kept
 * across recreation through the saved-instance bundle.
 */
package com.velmerel.football.navigation.menu.prono.countryList

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velmerel.football.R
import com.velmerel.football.managers.Competitions
import com.facebook.shimmer.ShimmerFrameLayout
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.PronoCountryListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import org.joda.time.LocalDate

class PronoCountryListFragment : Fragment(), PronoCountryListLoader.Listener, SwipeRefreshLayout.OnRefreshListener, PronoCountryListAdapter.Listener {
    private var mRefreshLayout: SwipeRefreshLayout? = null
    private var mNoneContainer: View? = null
    private var mNoneButton: View? = null
    private var mNoneText: TextView? = null
    private var mNoneSeparator: View? = null
    private var mNoneButtonContainer: View? = null
    private var mCountryListRV: androidx.recyclerview.widget.RecyclerView? = null
    /**
     * A null value means no result has arrived yet, so display shows the shimmer; an empty list
     * means a result arrived with nothing in it, so display shows the empty message.
     */
    private var mContainers: ArrayList<PronoCountryListLoader.Container>? = null
    private var mPronoCountryListAdapter: PronoCountryListAdapter? = null
    private var mShimmerLayout: ShimmerFrameLayout? = null
    /**
     * When this is null, display shows the no-events-for-sport text and hides the other-day
     * button.
     */
    private var mDate: LocalDate? = null

    private var mSelectedCountry: Country? = null
    private var mSelectedCompetitionDetail: CompetitionDetail? = null
    private var mListener: Listener? = null
    /**
     * Records a refresh that was requested while the fragment was not added; onResume runs it
     * later.
     */
    private var toResfresh: Boolean = false

    init {
        Tracker.log(TAG)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Listener makes the cast throw, and the exception is
        // rethrown with a clearer message.
        mListener = try {
            context as Listener?
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement PronoCountryListFragment.Listener")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The saved selection is restored before the adapter is built so that the adapter
            // receives it in setSelectedData below.
            mSelectedCountry = savedInstanceState.getParcelable(SELECTED_COUNTRY_KEY)
            mSelectedCompetitionDetail = savedInstanceState.getParcelable(SELECTED_COMPETITION_KEY)
            mDate = savedInstanceState.getSerializable(DATE_KEY) as LocalDate?
        }
        // sport id 2 is tennis
        mPronoCountryListAdapter = if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID)
            PronoCountryListAdapterTennis()
        else
            PronoCountryListAdapter()
        mPronoCountryListAdapter!!.setListener(this)
        mPronoCountryListAdapter!!.setSelectedData(mSelectedCountry, mSelectedCompetitionDetail)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This is the first load; its result comes back in onSuccess under COUNTRY_LOADER_ID.
        PronoCountryListLoader.getData(context, COUNTRY_LOADER_ID, mDate, this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.prono_country_list_fragment, container, false)

        mShimmerLayout = v.findViewById(R.id.shimmer_layout)
        mRefreshLayout = v.findViewById(R.id.prono_country_list_refresh)
        mNoneContainer = v.findViewById(R.id.prono_country_list_none_container)
        mNoneButton = v.findViewById(R.id.prono_country_list_none_button)
        mNoneText = v.findViewById(R.id.prono_country_list_none_text)
        mNoneSeparator = v.findViewById(R.id.prono_country_list_none_separator)
        mNoneButtonContainer = v.findViewById(R.id.prono_country_list_none_button_container)

        mCountryListRV = v.findViewById(R.id.prono_country_list_recycler_view)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mRefreshLayout!!.setOnRefreshListener(this)
        mCountryListRV!!.layoutManager = LinearLayoutManager(context)
        // The adapter is created in onCreate rather than here, so a new view is attached to the
        // same adapter and its selection.
        mCountryListRV!!.adapter = mPronoCountryListAdapter
        mNoneButton!!.setOnClickListener { if (mListener != null) mListener!!.pronoCountryListFragmentSelectOtherDay() }

        // Applies the current state at once; if data is already stored in mContainers, the list is
        // shown without the shimmer.
        display()
    }

    /**
     * Every view is null-checked because this runs from setDate and onSuccess as well, and those
     * calls can come before onCreateView or after the view is gone.
     */
    private fun display() {
        if (mShimmerLayout != null) {
            if (mContainers == null) {
                mShimmerLayout!!.visibility = View.VISIBLE
                mShimmerLayout!!.startShimmer()
            } else {
                mShimmerLayout!!.stopShimmer()
                mShimmerLayout!!.visibility = View.GONE
            }

        }

        // The resources lookups below need the fragment to be attached, so they are skipped
        // otherwise.
        if (isAdded && context != null) {
            if (mNoneContainer != null) {
                if (mContainers == null || mContainers!!.isEmpty()) {
                    mNoneContainer?.visibility = View.VISIBLE
                    // The message depends on the date: with no date it says there is nothing for
                    // the sport and hides the separator and other-day button; with a date it
                    // offers another day.
                    if (mDate == null && context != null) {
                        mNoneText!!.text = resources.getString(R.string.PRONO_EVENT_LIST_NONE_FOR_SPORT)
                        mNoneSeparator!!.visibility = View.GONE
                        mNoneButtonContainer!!.visibility = View.GONE
                    } else {
                        mNoneText!!.text = resources.getString(R.string.PRONO_EVENT_LIST_NONE)
                        mNoneSeparator!!.visibility = View.VISIBLE
                        mNoneButtonContainer!!.visibility = View.VISIBLE
                    }
                } else
                    mNoneContainer!!.visibility = View.GONE
            }
        }
    }

    /**
     * Results with any other id are ignored. Clearing isRefreshing stops the pull-to-refresh
     * spinner that onRefresh may have started.
     */
    override fun onSuccess(id: Int, data: ArrayList<PronoCountryListLoader.Container>) {
        when (id) {
            COUNTRY_LOADER_ID -> {
                mContainers = data

                mPronoCountryListAdapter!!.setCountryList(data)
                mRefreshLayout?.isRefreshing = false

                display()
            }
            else -> {
            }
        }
    }

    fun setDate(date: LocalDate?) {
        mDate = date
        // Clearing the containers makes display show the shimmer again until the reload for the
        // new date answers.
        mContainers = null

        mCountryListRV?.layoutManager?.scrollToPosition(0)

        display()
        onRefresh()
    }

    /**
     * Groups the competition details by country and leaves out disabled competitions. It creates
     * one Container per country id and adds up the events of that country's competitions. For
     * example, A (country 5, 2 events), B (country 5, 3 events) and C (country 7, 1 event) give [5
     * → 5, 7 → 1].
     */
    private fun createCountryListWithCompetitionsEnabled(competitionDetailList: List<CompetitionDetail>): ArrayList<PronoCountryListLoader.Container> {

        //create a list with the different countries and the number of pronos events
        val countryList = ArrayList<PronoCountryListLoader.Container>()
        //temporary list to get different countries id from competitions
        val countriesIdFromCompetitionsList = ArrayList<Int?>()
        competitionDetailList.forEach {
            val countryId = it.season?.competition?.country?.id
            // requireActivity throws if the fragment is not attached to an activity.
            if (!Competitions.instance!!.isCompetitionDisabled(requireActivity(), it.id)) {
                if (!countriesIdFromCompetitionsList.contains(countryId)) {
                    //create new element in country list if competition's country not already added
                    val country = Country()
                    country.name = it.season?.competition?.country?.name
                    country.imageURL = it.season?.competition?.country?.imageURL
                    // A country with no id is stored in the Container with id 0.
                    country.id = it.season?.competition?.country?.id
                            ?: 0
                    val container = PronoCountryListLoader.Container(country)
                    container.nbEventsPronostics = it.eventList!!.size
                    countriesIdFromCompetitionsList.add(countryId!!)
                    countryList.add(container)

                } else {
                    //update the container if country already added
                    countryList.forEach { container ->
                        val containerCountryId = container.country.id
                        //update nb events
                        if (countryId != null && countryId == containerCountryId)
                            // A null id never matches, so events are only added to a container
                            // whose id is the same non-null value.
                            container.nbEventsPronostics += it.eventList!!.size
                    }
                }
            }
        }

        return countryList
    }

    override fun onResume() {
        super.onResume()
        // Runs a refresh that was requested while the fragment was detached.
        if (toResfresh)
            onRefresh()
    }

    override fun onRefresh() {
        // The flag is set first and cleared only once the load has actually been requested, so a
        // call made while detached is replayed by onResume.
        toResfresh = true
        if (isAdded) {
            PronoCountryListLoader.getData(context, COUNTRY_LOADER_ID, mDate, this)
            toResfresh = false
        }
    }


    override fun onCountryClicked(country: Country?) {
        if (mListener != null) mListener!!.pronoCountryListFragmentOnCoutrySelected(country)
    }

    override fun onCompetitionDetailSelected(competitionDetail: CompetitionDetail?) {
        if (mListener != null) mListener!!.pronoCountryListFragmentOnCompetitionDetailSelected(competitionDetail)
    }

    /**
     * Choosing a country clears any selected competition detail; the two selections never hold
     * values at the same time.
     */
    fun setSelectedCountryId(selectedCountry: Country?) {
        mSelectedCountry = selectedCountry
        mSelectedCompetitionDetail = null

        if (mPronoCountryListAdapter != null)
            mPronoCountryListAdapter!!.setSelectedData(mSelectedCountry, mSelectedCompetitionDetail)
    }

    /**
     * This mirrors setSelectedCountryId: selecting a competition detail clears the country.
     */
    fun setSelectedCompetitionDetailId(selectedCompetitionDetail: CompetitionDetail?) {
        mSelectedCountry = null
        mSelectedCompetitionDetail = selectedCompetitionDetail

        if (mPronoCountryListAdapter != null)
            mPronoCountryListAdapter!!.setSelectedData(mSelectedCountry, mSelectedCompetitionDetail)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The selection is read from the adapter rather than from the fields, so the selection the
        // adapter holds, including the user's clicks, is what gets restored.
        outState.putParcelable(SELECTED_COUNTRY_KEY, mPronoCountryListAdapter!!.selectedCountry)
        outState.putParcelable(SELECTED_COMPETITION_KEY, mPronoCountryListAdapter!!.competitionDetail)
        outState.putSerializable(DATE_KEY, mDate)
        super.onSaveInstanceState(outState)
    }


    interface Listener {

        /**
         *
         * Called when the user select a country
         * @param country Country
         */
        fun pronoCountryListFragmentOnCoutrySelected(country: Country?)

        /**
         *
         * Called when the user select a competitionDetail
         * @param competitionDetail CompetitionDetail
         */
        fun pronoCountryListFragmentOnCompetitionDetailSelected(competitionDetail: CompetitionDetail?)

        /**
         * Called when the others day button is selected
         */
        fun pronoCountryListFragmentSelectOtherDay()
    }

    companion object {

        /**
         * This is the name logged by Tracker when an instance is constructed.
         */
        val TAG = "PronoCountryListFragment"

        const val SELECTED_COUNTRY_NONE = -1


        /**
         * These keys link onSaveInstanceState to the restore in onCreate, so both must use the
         * same values.
         */
        private const val SELECTED_COUNTRY_KEY = "selectedCountry"

        private const val SELECTED_COMPETITION_KEY = "selectedCompetition"

        private const val DATE_KEY = "date"

        /**
         * The loader reports this id back, and onSuccess only accepts results that carry it.
         */
        private const val COUNTRY_LOADER_ID = 1

        private const val DATE_ARGUMENT = "date"
    }
}
