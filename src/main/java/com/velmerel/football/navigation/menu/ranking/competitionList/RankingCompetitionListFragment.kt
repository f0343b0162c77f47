/*
 * Lists a country's competitions for the ranking menu and reports the one the user picks to the
 * hosting activity. onAttach checks that the host implements the selection listener. onCreate
 * builds the adapter and registers the fragment as its click listener. setCountry and
 * setCompetitionDetailSelected push data into that adapter. Clicks come back through
 * onCompetitionDetailClicked, which picks a title and forwards them. The current selection and its
 * league id survive recreation through the saved state bundle.
 */
package com.velmerel.football.navigation.menu.ranking.competitionList

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CompetitionDetail
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import java.util.ArrayList

class RankingCompetitionListFragment : Fragment(), IRankingCompetitionListFragment, RankingCompetitionListAdapter.OnCompetitionDetailClickedListener {

    companion object {
        const val TAG = "RankingCompetitionListFragment"
        private const val KEY_COMPETITION_DETAIL_SELECTED_ID = "competitionDetailSelectedId"
        private const val KEY_LEAGUE_ID = "leagueId"
    }

    private var mCountry: Country? = null
    private var mRankingCompetitionListAdapter: RankingCompetitionListAdapter? = null
    private var mCompetitionListRV: RecyclerView? = null
    /**
     * League id paired with the selection; stays 0 until one is set or restored.
     */
    private var mLeagueId = 0
    /**
     * Written to the bundle only when non-null, so a null selection is never restored.
     */
    private var mCompetitionDetailSelected: CompetitionDetail? = null
    private var mOnCompetitionDetailSelectedListener: IRankingCompetitionListFragment.OnCompetitionDetailSelectedListener? = null
    private var mLoadingContainerV: View? = null

    init {
        Tracker.log(TAG)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time with a ClassCastException if the host does not implement the
        // listener, so later clicks can use it with !!.
        mOnCompetitionDetailSelectedListener = try {
            context as IRankingCompetitionListFragment.OnCompetitionDetailSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement OnCompetitionSelectedListener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built here rather than with the view, so setCountry and setCompetitionDetailSelected,
        // which use it with !!, work before the view exists but throw if called before onCreate.
        mRankingCompetitionListAdapter = RankingCompetitionListAdapter(activity)
        mRankingCompetitionListAdapter!!.setOnCompetitionClickedListener(this)
        // The selection and its league id saved in onSaveInstanceState are restored here.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_COMPETITION_DETAIL_SELECTED_ID)) {
            mCompetitionDetailSelected = savedInstanceState.getParcelable(KEY_COMPETITION_DETAIL_SELECTED_ID)
            // Falls back to the current id if the key is absent, though onSaveInstanceState always
            // writes both keys together.
            mLeagueId = savedInstanceState.getInt(KEY_LEAGUE_ID, mLeagueId)
            mRankingCompetitionListAdapter!!.setCompetitionDetailSelected(mCompetitionDetailSelected, mLeagueId)
        }
    }

    /**
     * Passing null clears the adapter's list and shows the loading view again.
     */
    override fun setCountry(pCountry: Country?) {
        mCountry = pCountry
        if (mCountry != null) {
            mRankingCompetitionListAdapter!!.setCompetitionList(context, mCountry!!.competitions)
        } else {
            mRankingCompetitionListAdapter!!.setCompetitionList(context, null)
        }
        display()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.ranking_competition_list_fragment, container, false)
        mLoadingContainerV = rootView.findViewById(R.id.ranking_competition_list_fragment_loading_container)
        mCompetitionListRV = rootView.findViewById(R.id.ranking_competition_list_fragment_list)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter may already hold data from setCountry, so attaching it here and calling
        // display() syncs the screen with anything that arrived before the view existed.
        mCompetitionListRV!!.layoutManager = LinearLayoutManager(context)
        mCompetitionListRV!!.adapter = mRankingCompetitionListAdapter
        display()
    }

    // Shows the loading view until the country's competitions are known
    private fun display() {
        // Hidden only when both the country and its competitions are non-null; a country whose
        // competitions is null keeps the loading view. The safe call lets this run before
        // onCreateView.
        mLoadingContainerV?.visibility = if (mCountry != null && mCountry!!.competitions != null) View.GONE else View.VISIBLE
    }

    override fun onCompetitionDetailClicked(name: String, competitionDetail: CompetitionDetail?, pLeagueId: Int, competitionDetailList: ArrayList<CompetitionDetail>?) {
        // An empty title means no computed title, so the tapped row's name is used; rows that
        // carry a competitionDetailList get the country-wide title instead.
        var title = getTitle(competitionDetail, competitionDetailList, pLeagueId)
        if (title == "") {
            title = name
        }
        mOnCompetitionDetailSelectedListener!!.rankingCompetitionListOnCompetitionDetailSelected(title, competitionDetail, pLeagueId, competitionDetailList)
    }

    /**
     * Returns the country name, " - " and the all-competitions string, but only when a list is
     * given and the fragment is attached; for a country named Spain that is "Spain - " plus that
     * string. Otherwise it returns "" so the caller falls back; competitionDetail and pLeagueId
     * are not read.
     */
    private fun getTitle(competitionDetail: CompetitionDetail?, competitionDetailList: ArrayList<CompetitionDetail>?, pLeagueId: Int): String {
        return if (competitionDetailList != null) {
            if (context != null) {
                mCountry!!.name + " - " + requireContext().getString(R.string.TEAM_EVENTLIST_ALL_COMPETITION)
            } else {
                ""
            }
        } else ""
    }

    /**
     * Follows the same path as the restore in onCreate, then refreshes the loading view.
     */
    override fun setCompetitionDetailSelected(competitionDetailSelected: CompetitionDetail?, pLeagueId: Int) {
        mCompetitionDetailSelected = competitionDetailSelected
        mLeagueId = pLeagueId
        mRankingCompetitionListAdapter!!.setCompetitionDetailSelected(mCompetitionDetailSelected, mLeagueId)
        display()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both keys are written only together, which the containsKey check in onCreate relies on.
        if (mCompetitionDetailSelected != null) {
            outState.putParcelable(KEY_COMPETITION_DETAIL_SELECTED_ID, mCompetitionDetailSelected)
            outState.putInt(KEY_LEAGUE_ID, mLeagueId)
        }
        super.onSaveInstanceState(outState)
    }

    override fun getCountry(): Country? {
        return mCountry
    }
}
