/*
 * Loads and shows the ranking country list for the current sport. On activity creation it requests
 * the countries and builds a list of the countries with a nonzero order followed by every country
 * sorted by locale collation. It then requests the favourites; their callback stores them locally
 * and attaches to each favourite competition the matching competition details from those
 * countries. Two flags record the two loads: the shimmer placeholder stays until both are set, and
 * display refreshes the adapter only then. Row clicks go to the hosting context, and on soccer two
 * buttons open the UEFA and FIFA ranking dialogs.
 */
package com.velmerel.football.navigation.menu.ranking.countryList

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.velmerel.football.R
import com.velmerel.football.managers.Favoris
import com.velmerel.football.navigation.menu.ranking.countryList.fifa.RankingFifaListFragment
import com.velmerel.football.navigation.menu.ranking.countryList.uefa.RankingUefaListFragment
import com.facebook.shimmer.ShimmerFrameLayout
import com.zalvotix.skorescoreandroid.components.MainFragment
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.ServiceConfig
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.FavLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.RankingCountryListLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionData
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Parameters

import java.text.Collator
import java.util.Collections
import java.util.Locale

class RankingCountryListFragment : MainFragment(), RankingCountryListLoader.Listener, RankingCountryListAdapter.OnCountryClickListener, View.OnClickListener {
    private var mShimmerLayout: ShimmerFrameLayout? = null
    private var mOnCountryClickListener: OnCountryClickListener? = null
    private var mRankingCountryListAdapter: RankingCountryListAdapter? = null
    /**
     * Holds the top countries followed by the full sorted list, so a country with a nonzero order
     * appears twice.
     */
    var mCountryList: List<Country>? = null
    private var mCountrySelected: Country? = null
    private var mButtonRankingUefa: LinearLayout? = null
    private var mButtonRankingFifa: LinearLayout? = null
    private var countryListRV: RecyclerView? = null
    /**
     * isFavManagerLoaded and isCountryManagerLoaded are set once and never cleared; display waits
     * for both.
     */
    private var isFavManagerLoaded = false
    private var isCountryManagerLoaded = false
    /**
     * Favourites callback. The flag is set even when the fragment is detached and the local store
     * is skipped. For each favourite, every country, competition, season and detail is walked, and
     * details whose callId equals the favourite's callID are collected. The contains check is
     * needed because top countries appear twice in mCountryList, so the same detail is met twice.
     * A null callID yields an empty list, and a null competitions, seasonList or
     * competitionDetailList throws at !!.
     */
    private val mFavLoader = object : FavLoader.Listener {
        override fun onSuccess(id: Int, sportId: Int, data: FavLoader.FavContainer) {
            if (isAdded && context != null) {
                Favoris.updateLocalData(requireContext(), sportId, data)
            }
            isFavManagerLoaded = true
            // When the countries are not loaded yet, the favourites keep their details as
            // received.
            if (mCountryList != null && data.competitionList != null) {
                for (competitionData in data.competitionList!!) {
                    val callID = competitionData?.callID
                    val competitionDetailListNew: MutableList<CompetitionDetail> = ArrayList()
                    for (country in mCountryList!!) {
                        for (competition in country.competitions!!) {
                            for (season in competition.seasonList!!) {
                                for (competitionDetail in season.competitionDetailList!!) {
                                    if (callID != null && callID == competitionDetail.callId) {
                                        if (!competitionDetailListNew.contains(competitionDetail)) {
                                            competitionDetailListNew.add(competitionDetail)
                                        }
                                    }
                                }
                            }
                        }
                    }
                    competitionData?.competitionDetailList = competitionDetailListNew
                }
            }
            setCompetitionFavList(data.competitionList)
        }
    }

    init {
        Tracker.log("RankingCountryListFragment")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context must implement OnCountryClickListener; otherwise the cast fails and a
        // ClassCastException naming the context is thrown, stopping the attach.
        mOnCountryClickListener = try {
            context as OnCountryClickListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement RankingCountryListFragment.OnCountryClickListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter type is fixed from the sport id at creation, and a selection restored from
        // the saved state is handed to it before any data arrives.
        mRankingCountryListAdapter = if (ServiceConfig.sportId == ServiceConfig.TENNIS_SPORT_ID) {
            RankingCountryListAdapterTennis(activity)
        } else RankingCountryListAdapter(activity)
        mRankingCountryListAdapter!!.setOnCountryClickListener(this)
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_COUNTRY_SELECTED_ID)) {
            mCountrySelected = savedInstanceState.getParcelable(KEY_COUNTRY_SELECTED_ID)
            mRankingCountryListAdapter!!.setCountrySelected(mCountrySelected)
        }
    }

    override fun onResume() {
        super.onResume()
        // Both buttons are only looked up in the soccer branch of onCreateView, so for other
        // sports no click listener is set.
        if (mButtonRankingFifa != null && mButtonRankingUefa != null) {
            mButtonRankingFifa!!.setOnClickListener(this)
            mButtonRankingUefa!!.setOnClickListener(this)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onCreateView has already run, so mShimmerLayout is set if the layout has shimmer_layout;
        // the shimmer shows until display sees both loads done.
        mShimmerLayout!!.visibility = View.VISIBLE
        mShimmerLayout!!.startShimmer()
        RankingCountryListLoader.getData(COUNTRY_LOADER_ID, this)
    }

    private fun callFavWS() {
        // Without an attached context the request is sent with a null token.
        val token = if (isAdded && context != null) Favoris.getToken(requireContext()) else null
        // Each listed sport passes its own id; for any other id no request is made,
        // isFavManagerLoaded stays false and the shimmer never stops.
        when (ServiceConfig.sportId) {
            ServiceConfig.SOCCER_SPORT_ID -> {
                FavLoader.getData(LOADER_ID_FAV, ServiceConfig.SOCCER_SPORT_ID, null, token, mFavLoader)
            }
            ServiceConfig.TENNIS_SPORT_ID -> {
                FavLoader.getData(LOADER_ID_FAV, ServiceConfig.TENNIS_SPORT_ID, null, token, mFavLoader)
            }
            ServiceConfig.BASKETBALL_SPORT_ID -> {
                FavLoader.getData(LOADER_ID_FAV, ServiceConfig.BASKETBALL_SPORT_ID, null, token, mFavLoader)
            }
            ServiceConfig.RUGBY_SPORT_ID -> {
                FavLoader.getData(LOADER_ID_FAV, ServiceConfig.RUGBY_SPORT_ID, null, token, mFavLoader)
            }
            ServiceConfig.FOOTBALL_SPORT_ID -> {
                FavLoader.getData(LOADER_ID_FAV, ServiceConfig.FOOTBALL_SPORT_ID, null, token, mFavLoader)
            }
            ServiceConfig.BASEBALL_SPORT_ID -> {
                FavLoader.getData(LOADER_ID_FAV, ServiceConfig.BASEBALL_SPORT_ID, null, token, mFavLoader)
            }
            ServiceConfig.HANDBALL_SPORT_ID -> {
                FavLoader.getData(LOADER_ID_FAV, ServiceConfig.HANDBALL_SPORT_ID, null, token, mFavLoader)
            }
            ServiceConfig.VOLLEY_SPORT_ID -> {
                FavLoader.getData(LOADER_ID_FAV, ServiceConfig.VOLLEY_SPORT_ID, null, token, mFavLoader)
            }
            ServiceConfig.HOCKEY_SPORT_ID -> {
                FavLoader.getData(LOADER_ID_FAV, ServiceConfig.HOCKEY_SPORT_ID, null, token, mFavLoader)
            }
            ServiceConfig.FUTSAL_SPORT_ID -> {
                FavLoader.getData(LOADER_ID_FAV, ServiceConfig.FUTSAL_SPORT_ID, null, token, mFavLoader)
            }
            ServiceConfig.PING_PONG_SPORT_ID -> {
                FavLoader.getData(LOADER_ID_FAV, ServiceConfig.PING_PONG_SPORT_ID, null, token, mFavLoader)
            }
            ServiceConfig.BADMINTON_SPORT_ID -> {
                FavLoader.getData(LOADER_ID_FAV, ServiceConfig.BADMINTON_SPORT_ID, null, token, mFavLoader)
            }
            else -> {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View
        // Only the soccer branch looks up and shows the ranking buttons; other sports reuse the
        // generic layout but leave both fields null.
        when (ServiceConfig.sportId) {
            ServiceConfig.SOCCER_SPORT_ID -> {
                view = inflater.inflate(R.layout.ranking_country_list_fragment, container, false)
                mButtonRankingFifa = view.findViewById(R.id.button_ranking_fifa)
                mButtonRankingUefa = view.findViewById(R.id.button_ranking_uefa)
                mButtonRankingUefa?.visibility = View.VISIBLE
                if (mButtonRankingFifa != null) mButtonRankingFifa!!.visibility = View.VISIBLE
            }
            ServiceConfig.TENNIS_SPORT_ID -> {
                view = inflater.inflate(R.layout.ranking_country_list_fragment_tennis, container, false)
            }
            else -> {
                view = inflater.inflate(R.layout.ranking_country_list_fragment, container, false)
            }
        }
        mShimmerLayout = view.findViewById(R.id.shimmer_layout)
        countryListRV = view.findViewById(R.id.ranking_country_list_fragment_list)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        countryListRV!!.layoutManager = LinearLayoutManager(context)
        countryListRV!!.adapter = mRankingCountryListAdapter
    }

    private fun display() {
        // Example: after the countries arrive but before the favourites, the shimmer is restarted
        // and the adapter is not notified.
        if (isFavManagerLoaded && isCountryManagerLoaded) {
            mShimmerLayout!!.stopShimmer()
            mShimmerLayout!!.visibility = View.GONE
        } else {
            mShimmerLayout!!.visibility = View.VISIBLE
            mShimmerLayout!!.startShimmer()
        }
        if (mRankingCountryListAdapter != null && isFavManagerLoaded && isCountryManagerLoaded) {
            mRankingCountryListAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Example: loader order [B(order 0), A(order 2), C(order 1)] gives top [A, C],
     * setTopCountry(2), then the sorted input appended: [A, C, A, B, C]. The top part keeps loader
     * order because the sort runs after it is built, and sortAlpha reorders the received list in
     * place. The loaded listener is told before the favourites request starts.
     */
    private fun useDataWSTournamentsList(data: List<Country>) {
        val filteredCountryData: MutableList<Country> = ArrayList()
        mShimmerLayout!!.visibility = View.VISIBLE
        mShimmerLayout!!.startShimmer()
        for (country in data) {
            if (country!!.order != 0) {
                filteredCountryData.add(country)
            }
        }
        mRankingCountryListAdapter!!.setTopCountry(filteredCountryData.size)
        sortAlpha(data)
        filteredCountryData.addAll(data)
        isCountryManagerLoaded = true
        setCountryList(filteredCountryData)
        if (mOnLoadedListener != null) {
            mOnLoadedListener!!.rankingCountryListFragmentOnLoaded()
        }
        callFavWS()
    }

    private fun sortAlpha(data: List<Country?>) {
        if (context != null) {
            // A new collator is built for each comparison from the app language; the second
            // strength setting overrides the first, so case and accent differences count. Null
            // names sort as empty strings. With no context the list is left unsorted.
            Collections.sort(data, Comparator { lhs, rhs ->
                val language = Parameters.getLanguageCode(requireContext())
                val collator = Collator.getInstance(Locale(language))
                collator.strength = Collator.SECONDARY
                collator.strength = Collator.TERTIARY
                collator.compare(lhs?.name ?: "", rhs?.name ?: "")
            })
        }
    }

    private fun setCountryList(countryList: List<Country>?) {
        // mCountryList is kept for the favourites matching in mFavLoader.
        mCountryList = countryList
        mRankingCountryListAdapter!!.setCountryList(countryList)
        display()
    }

    override fun onSuccess(id: Int, data: List<Country>) {
        useDataWSTournamentsList(data)
    }

    /**
     * Forwards adapter row clicks to the host captured in onAttach.
     */
    override fun onCountryClicked(country: Country) {
        mOnCountryClickListener!!.rankingCountryListOnCountryClicked(country)
    }

    /**
     * Must be called after onCreate, since the adapter is created there.
     */
    fun setCountrySelected(countrySelected: Country?) {
        mCountrySelected = countrySelected
        mRankingCountryListAdapter!!.setCountrySelected(mCountrySelected)
    }

    private fun setCompetitionFavList(competitionDataFavList: List<CompetitionData?>?) {
        // The list is cast to MutableList for the adapter; a null list passes through.
        mRankingCountryListAdapter!!.setCompetitionFavList(competitionDataFavList as MutableList<CompetitionData>?)
        display()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Nothing is written when no country is selected; onCreate then finds no key and restores
        // no selection.
        if (null != mCountrySelected) outState.putParcelable(KEY_COUNTRY_SELECTED_ID, mCountrySelected)
        super.onSaveInstanceState(outState)
    }

    interface OnCountryClickListener {
        fun rankingCountryListOnCountryClicked(country: Country?)
    }

    var mOnLoadedListener: OnLoadedListener? = null

    interface OnLoadedListener {
        fun rankingCountryListFragmentOnLoaded()
    }

    override fun onClick(view: View) {
        // The tag lookup keeps repeated taps from stacking a second dialog; the FIFA dialog also
        // gets the current sport id.
        if (fragmentManager == null) return
        if (mButtonRankingUefa == view) {
            if (requireFragmentManager().findFragmentByTag("RankingUefaListFragment") == null) {
                val fragment = RankingUefaListFragment.newInstance()
                fragment.show(requireFragmentManager(), "RankingUefaListFragment")
            }
        } else if (mButtonRankingFifa == view) {
            if (requireFragmentManager().findFragmentByTag("RankingFifaListFragment") == null) {
                val fragment = RankingFifaListFragment.newInstance(ServiceConfig.sportId)
                fragment.show(requireFragmentManager(), "RankingFifaListFragment")
            }
        }
    }

    /**
     * Re-requests only the favourites; the country list is kept, and since both flags stay true
     * the shimmer stops at the next display call after the favourites return.
     */
    fun refreshCompetition() {
        mShimmerLayout!!.visibility = View.VISIBLE
        mShimmerLayout!!.startShimmer()
        callFavWS()
    }

    companion object {
        const val TAG = "RankingCountryListFragment"
        /**
         * The two loader ids tell the country request apart from the favourites request.
         */
        private const val COUNTRY_LOADER_ID = 1
        private const val LOADER_ID_FAV = 2
        private const val KEY_COUNTRY_SELECTED_ID = "countrySelectedId"

        fun getInstance(): RankingCountryListFragment {
            return RankingCountryListFragment()
        }
    }
}
