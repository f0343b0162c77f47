/*
 * Shows a tennis player ranking for a Country in a RecyclerView and lets the user narrow it to one
 * nation through a filter dialog. setCountry starts RankingPlayerTennisLoader, and onSuccess
 * stores the loaded Country and calls display(). display() rebuilds rankingList and the lists used
 * by the filter, refreshes the parent fragment and pushes the list to the adapter. The filter
 * button opens TennisFilterPlayersFragment and hands it a per-nation player count; the dialog
 * calls back countrySelected or defaultList. While the dialog is used, orientation may be locked;
 * onTeamSelected and onDestroyView release the lock.
 */
package com.velmerel.football.navigation.menu.ranking.competitionList.tennis

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R
import com.velmerel.football.bus.TeamFavEvent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.zalvotix.skorescoreandroid.utils.Tracker
import com.zalvotix.skorescoreandroid.webServices.zalvotix.loaders.RankingPlayerTennisLoader
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Country
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.CountryTennisPlayers
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.PlayerByCountry
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.RankingTeam
import com.zalvotix.skorescoreandroid.webServices.zalvotix.models.Team
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class RankingCompetitionListTennisRankingFragment :
        Fragment(),
        RankingPlayerTennisLoader.Listener,
        RankingCompetitionListTennisRankingAdapter.Listener,
        TennisFilterPlayersFragment.OnCountrySelectedForFilter {

    /**
     * Must be implemented by the host activity, which onAttach checks; team taps from the adapter
     * are forwarded through it.
     */
    interface Listener {
        fun rankingCompetitionListTennisRankingFragmentOnTeamSelected(team: Team?)
        fun rankingCompetitionListTennisRankingFragmentOnNewTeamSelected(team: Team)
    }

    private var mListener: Listener? = null

    private var mCountry: Country? = null

    /*
     * Tennis part
     */
    private var mTennisFilterPlayers: TennisFilterPlayersFragment? = null
    /**
     * Nation string to number of ranked players from it, rebuilt on every filter click; for
     * nations ESP, ESP, FRA it holds {ESP=2, FRA=1}.
     */
    private var mCountryPlayerMap: MutableMap<String, Int> = HashMap()
    /**
     * One PlayerByCountry per ranking entry with a team, rebuilt by display() and passed to the
     * filter dialog.
     */
    private var mFilterPlayers: MutableList<PlayerByCountry>? = null
    /**
     * One entry per ranking entry with a team; only its country is read here, to build
     * mCountryPlayerMap.
     */
    private var mCountryTennis: MutableList<CountryTennisPlayers>? = null
    /**
     * Full unfiltered ranking of the loaded country; filtering always starts from it, and
     * defaultList restores it.
     */
    private var rankingList: List<RankingTeam>? = null

    /*
     * Views
     */
    private var mCompetitionNameTV: TextView? = null
    private var mRecyclerView: RecyclerView? = null
    private var mRankingCompetitionListTennisRankingAdapter: RankingCompetitionListTennisRankingAdapter? = null
    private var mFilter: FloatingActionButton? = null

    init {
        Tracker.log("RankingCompetitionListTennisRankingFragment")
    }

    companion object {
        private const val TENNIS_FILTER_PLAYER_FRAG = "TennisFilterPlayersFragment"
    }

    // region - Tennis filter
    override fun countrySelected(country: String?) {
        // Keeps only entries whose team nation equals country; entries without a team are dropped,
        // and TextUtils.equals also matches a null country to teams with a null nation. If
        // rankingList is null the adapter keeps what it shows.
        mRankingCompetitionListTennisRankingAdapter?.let {
            val list: MutableList<RankingTeam> = ArrayList()
            rankingList?.let {
                for (i in rankingList!!.indices) {
                    if (rankingList!![i].team != null) {
                        val team = rankingList!![i].team!!
                        if (TextUtils.equals(team.nation, country)) {
                            list.add(rankingList!![i])
                        }
                    }
                }
                mRankingCompetitionListTennisRankingAdapter!!.setRankingList(list)
            }
        }
    }

    /**
     * Restores the full, unfiltered ranking after a filter was active.
     */
    override fun defaultList() {
        mRankingCompetitionListTennisRankingAdapter?.setRankingList(rankingList)
    }

    // endregion

    // region - Lifecycle
    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // A host that does not implement Listener fails here, with a message naming the interface.
        mListener = try {
            activity as Listener
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement RankingCompetitionListTennisRankingFragment.Listener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life, not just the view's, so events can arrive with
        // no view; onTeamFavEvent only touches the adapter through a safe call.
        EventBus.getDefault().register(this)
        // Created in onCreate so the adapter and its list survive view recreation.
        mRankingCompetitionListTennisRankingAdapter = RankingCompetitionListTennisRankingAdapter()
        mRankingCompetitionListTennisRankingAdapter!!.listener = this
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for the fragment view
        val view = inflater.inflate(R.layout.ranking_competition_list_tennis_ranking_fragment, container, false)

        // Set up the view
        mCompetitionNameTV = view.findViewById(R.id.ranking_competition_list_tennis_ranking_fragment_competition_name)
        mRecyclerView = view.findViewById(R.id.ranking_competition_list_tennis_ranking_fragment_recycler_view)
        mFilter = view.findViewById(R.id.fab_filter)

        // Initialize members
        mFilterPlayers = ArrayList()
        // Both lists are recreated with each view and must exist before display() runs, since
        // display() dereferences them with !!.
        mCountryTennis = ArrayList()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup the recycler view
        mRecyclerView!!.layoutManager = LinearLayoutManager(context)
        mRecyclerView!!.adapter = mRankingCompetitionListTennisRankingAdapter

        // Uses whatever mCountry already holds; with no country it only hands the current
        // rankingList, possibly null, to the adapter.
        display()

        mFilter!!.setOnClickListener {
            activity?.let {
                resources?.let {
                    // Only when R.bool.is_phone is false, the activity is fixed to its current
                    // orientation before the dialog opens.
                    if (!resources.getBoolean(R.bool.is_phone)) {
                        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // Lock the orientation to landscape
                            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

                        } else {
                            // Lock the orientation to portrait
                            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                        }
                    }
                }
            }
            val fm: FragmentManager = childFragmentManager
            mTennisFilterPlayers = TennisFilterPlayersFragment.newInstance()
            mTennisFilterPlayers!!.show(fm, TENNIS_FILTER_PLAYER_FRAG)
            mTennisFilterPlayers!!.setListener(this)
            // Counts are recomputed from mCountryTennis on every click, so they follow the latest
            // display().
            mCountryPlayerMap.clear()
            // Count the players of each country for the filter
            for (i in mCountryTennis!!.indices) {
                // An existing count is incremented; a nation seen for the first time starts at 1.
                mCountryPlayerMap[mCountryTennis!![i].country]?.let {
                    mCountryPlayerMap.put(
                            mCountryTennis!![i].country,
                            it + 1
                    )
                } ?: run {
                    mCountryPlayerMap.put(
                            mCountryTennis!![i].country,
                            1
                    )
                }
            }
            // Does nothing if the dialog or the map is null.
            setPlayerByCountryList(mFilterPlayers, mCountryPlayerMap)
        }
    }

    /**
     * Rebuilds all derived data from mCountry and always ends by giving the adapter rankingList,
     * even when mCountry is null.
     */
    private fun display() {
        mCountry?.let {
            mFilterPlayers!!.clear()
            mCountryTennis!!.clear()
            // Reset first, so a country without rankingCompetition or rankingList shows no ranking
            // instead of the previous country's.
            rankingList = null
            if (it.rankingCompetition != null) {
                if (mCountry!!.rankingCompetition!!.rankingList != null) {
                    rankingList = mCountry!!.rankingCompetition!!.rankingList!!.generalList

                    rankingList?.let {
                        if (it.size > 0) {
                            mFilterPlayers?.let {
                                if (mFilterPlayers!!.size < 1) {
                                    for (i in rankingList!!.indices) {
                                        val player: PlayerByCountry = PlayerByCountry()
                                        if (rankingList!![i] != null && rankingList!![i].team != null) {
                                            val team = rankingList!![i].team!!
                                            // Copies the team's name, id, image and nation onto a
                                            // filter row; entries without a team produce no row.
                                            player.fullName = team.name
                                            player.id = team.id
                                            player.playerImage = team.imageURL
                                            player.country = team.nation
                                            player.countryImage = team.nationFlag
                                            mFilterPlayers!!.add(player)
                                            mCountryTennis!!.add(
                                                    CountryTennisPlayers(
                                                            team.nation ?: "",
                                                            team.nationFlag ?: "",
                                                            team.id
                                                    )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Refresh the parent fragment
                    val parent: Fragment? = parentFragment
                    // Only a parent of this exact type is refreshed, and only when the country has
                    // a rankingList.
                    if (parent is RankingCompetitionListTennisFragment) {
                        parent.display()
                    }
                }
            }
        }
        mRankingCompetitionListTennisRankingAdapter?.setRankingList(rankingList)
    }

    private fun setPlayerByCountryList(players: MutableList<PlayerByCountry>?, countries: MutableMap<String, Int>?) {
        mTennisFilterPlayers?.let {
            countries?.let {
                mTennisFilterPlayers!!.setList(players, countries)
            }
        }
    }

    /**
     * Reloads only when a different instance is passed (reference comparison); the same instance
     * just scrolls to the top and redisplays.
     */
    fun setCountry(country: Country?) {
        if (mCountry !== country) {
            mCountry = country
            mCountry?.let {
                // Uses loader id 0; the result arrives in onSuccess, which calls display() a
                // second time.
                RankingPlayerTennisLoader.getData(0, mCountry!!.id, this)
                mCompetitionNameTV?.let {
                    mCompetitionNameTV!!.text = mCountry!!.name
                }
            }
        }
        // Requires the view to exist; calling setCountry before onCreateView throws here.
        mRecyclerView!!.scrollToPosition(0)
        display()
    }
    // endregion

    // region - Loaders
    override fun onSuccess(id: Int, data: Country) {
        // Publish the country
        mCountry = data

        // Scroll to the top
        mRecyclerView!!.scrollToPosition(0)
        display()
    }
    // endregion

    // region - Event bus
    @Subscribe
    fun onTeamFavEvent(teamFavEvent: TeamFavEvent?) {
        // Notify the adapter
        mRankingCompetitionListTennisRankingAdapter?.notifyDataSetChanged()
    }
    // endregion

    // region - Recycler view adapter
    override fun onTeamSelected(team: Team?) {
        // Releases any orientation lock from the filter button before passing the team to the
        // activity; mListener is set in onAttach.
        activity?.let { requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR }
        mListener!!.rankingCompetitionListTennisRankingFragmentOnTeamSelected(team)
    }
    // endregion

    // Allow the rotation when view is destroyed
    override fun onDestroyView() {

        // Releases the orientation lock so it does not outlive this view.
        activity?.let { requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR }
        super.onDestroyView()
    }
}
